/*
 * Stand-in for the PCG host: its start. It builds the named device, reloads the configuration file
 * when there is one, shows the FVR mode's panel with a Generate button, and saves the configuration
 * when the window closes.
 */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.RegisterInterface;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Setting;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.UIManager;

import pelrozo.FVRv201DefaultMode;

public class PCGHost {
	public static void main(String[] args) throws IOException {
		Module module = args.length == 2 ? device(args[0]) : null;
		if (module == null) {
			System.out.println("usage: DEVICE CONFIGURATION_FILE, where DEVICE is temp, notemp or fvrs");
			return;
		}
		Path file = Paths.get(args[1]).toAbsolutePath();
		FVRv201DefaultMode mode = new FVRv201DefaultMode(module);
		if (Files.exists(file)) {
			String error = reload(mode, file);
			System.out.println(error == null ? "Reloaded " + file : error);
			for (Pin pin : PCGManager.getManager().getPins(module)) {
				System.out.println(pin);
			}
		}
		EventQueue.invokeLater(() -> show(mode, file));
	}
	
	private static void show(FVRv201DefaultMode mode, Path file) {
		UIManager.put("PCG.backgroundColor", Color.WHITE);
		mode.enableMode();
		mode.additionalActions();
		JFrame frame = new JFrame(mode.getModeName());
		JLabel mark = new JLabel("Needs code generation");
		JButton generate = new JButton("Generate");
		generate.addActionListener(evt -> generate(mode, file.getParent()));
		new Timer(200, evt -> mark.setText(mode.isInGenerateList() ? "Needs code generation" : "Code generated")).start();
		GroupLayout layout = new GroupLayout(frame.getContentPane());
		frame.getContentPane().setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(mode.getViewer())
				.addGroup(layout.createSequentialGroup().addComponent(generate).addComponent(mark)));
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addComponent(mode.getViewer())
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(generate).addComponent(mark)));
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				try {
					save(mode, file);
					System.out.println("Saved " + file + ": " + mode.getConfigurationDescription());
				} catch (IOException e) {
					System.out.println("Not saved: " + e);
				}
				mode.cleanUp();
			}
		});
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	/** Builds the named device's FVR module and hands its pins to the manager; null for an unknown name. */
	public static Module device(String name) {
		String[] amounts = {"off", "1x", "2x", "4x"};
		Setting fvren = new Setting("FVREN", "FVREN", 7, "disabled", "enabled");
		Setting cdafvr = new Setting("CDAFVR", "CDAFVR", 2, amounts);
		Setting adfvr = new Setting("ADFVR", "ADFVR", 0, amounts);
		List<Pin> pins = new ArrayList<Pin>();
		Register register;
		if (name.equals("temp")) {
			register = new Register("FVRCON", fvren, new Setting("TSEN", "TSEN", 5, "disabled", "enabled"),
					new Setting("TSRNG", "TSRNG", 4, "Low_range", "High_range"), cdafvr, adfvr);
			addPins(pins, "RA", 6, true);
			addPins(pins, "RC", 8, true);
		} else if (name.equals("notemp") || name.equals("fvrs")) {
			register = name.equals("notemp") ? new Register("FVRCON", fvren, cdafvr, adfvr)
					: new Register("VREFCON0", fvren, new Setting("FVRS", "FVRS", 4, amounts));
			addPins(pins, "RA", 8, false);
			addPins(pins, "RB", 8, true);
		} else {
			return null;
		}
		PCGManager.getManager().setPins(pins);
		return new Module("FVR", new ModuleData(register));
	}
	
	private static void addPins(List<Pin> pins, String port, int count, boolean hasWpu) {
		for (int i = 0; i < count; i++) {
			pins.add(new Pin(port + i, hasWpu));
		}
	}
	
	public static String reload(FVRv201DefaultMode mode, Path file) throws IOException {
		return mode.reloadConfiguration(new ReloadModuleData(Files.readAllLines(file)));
	}
	
	/** Writes each initializer with its comment and options by setting name, then the pins the module holds. */
	public static void save(FVRv201DefaultMode mode, Path file) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (Initializer initializer : mode.getSaveConfiguration().getInitializers()) {
			lines.add("initializer " + initializer.getName());
			lines.add("comment " + initializer.getComment());
			for (RegisterInterface register : initializer.getRegisters()) {
				for (int i = 0; i < register.getSettings().size(); i++) {
					lines.add(register.getSettings().get(i).getName() + "=" + register.getOption(i));
				}
			}
		}
		for (Pin pin : PCGManager.getManager().getPins(mode.moduleBase)) {
			lines.add("pin " + pin.getName());
		}
		Files.write(file, lines);
	}
	
	/** Expands the C and H templates into fvr.c and fvr.h in the directory. */
	public static void generate(FVRv201DefaultMode mode, Path directory) {
		List<Initializer> initializers = mode.getDataModel().getInitializers();
		try {
			expand(mode.getCTemplate(), initializers, directory.resolve("fvr.c"));
			expand(mode.getHTemplate(), initializers, directory.resolve("fvr.h"));
		} catch (IOException e) {
			System.out.println("Code generation failed: " + e);
			mode.codeGenerationFailed();
			return;
		}
		System.out.println("Generated fvr.c and fvr.h in " + directory);
		mode.codeGenerationSuccessful();
	}
	
	/**
	 * The lines between "<initializer>" and "</initializer>" are written once per initializer, and a
	 * line holding ${registers} once per register.
	 */
	private static void expand(String template, List<Initializer> initializers, Path out) throws IOException {
		List<String> lines;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(FVRv201DefaultMode.class.getResourceAsStream(template),
				StandardCharsets.UTF_8))) {
			lines = reader.lines().collect(Collectors.toList());
		}
		List<String> result = new ArrayList<String>();
		List<String> block = null;
		for (String line : lines) {
			if (line.equals("<initializer>")) {
				block = new ArrayList<String>();
			} else if (line.equals("</initializer>")) {
				for (Initializer initializer : initializers) {
					for (String blockLine : block) {
						blockLine = blockLine.replace("${name}", initializer.getName()).replace("${comment}", initializer.getComment());
						if (!blockLine.contains("${registers}")) {
							result.add(blockLine);
							continue;
						}
						for (RegisterInterface register : initializer.getRegisters()) {
							result.add(blockLine.replace("${registers}", String.format("%s = 0x%02X;", register.getName(), register.getValue())));
						}
					}
				}
				block = null;
			} else if (block != null) {
				block.add(line);
			} else {
				result.add(line);
			}
		}
		Files.write(out, result);
	}
}
