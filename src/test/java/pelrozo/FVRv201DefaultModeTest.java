/*
 * Tests the FVR mode against the stub host by rebuilding what PCGHost.show does. Each test builds
 * a device, enables the mode so it has a panel, and drives that panel's private Swing controls,
 * which it reaches through reflection. It then checks the initializers in the data model, the
 * "needs code generation" mark, the saved configuration file or the generated C sources.
 * PCGManager is one static instance, so listeners added in one test stay registered in later tests
 * unless cleanUp runs. PCGHost.device only resets the pins.
 */
package pelrozo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGHost;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;

import java.awt.Component;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The FVR mode and its panel, joined as the host's start joins them. */
class FVRv201DefaultModeTest {
	/**
	 * JUnit gives each test a new temporary directory, so files generated or saved by one test
	 * never reach another.
	 */
	@TempDir
	Path dir;
	
	/**
	 * Enables the mode but does not call additionalActions, so the tests that check the manager's
	 * listeners call it themselves.
	 */
	private static FVRv201DefaultMode enabled(String device) {
		FVRv201DefaultMode mode = new FVRv201DefaultMode(PCGHost.device(device));
		mode.enableMode();
		return mode;
	}
	
	/** A private field of the panel or of its initializer bar. */
	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField sees only fields declared on that exact class, so the lookup climbs
		// from the runtime class. That way addButton, declared in ModeContainer, is found from the
		// viewer's subclass, which holds fields such as settings.
		for (Class<?> type = owner.getClass();; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				// The cast is unchecked, so a wrong target type fails with ClassCastException at
				// the caller's assignment, not here.
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// The exception is rethrown only after Object has been searched, so a misspelled
				// name fails the test instead of looping forever.
				if (type.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}
	
	private static Initializer initializer(FVRv201DefaultMode mode, int index) {
		// Reads the mode's live list, in which index 0 is the initializer the mode starts with.
		return mode.getDataModel().getInitializers().get(index);
	}
	
	private static List<String> names(FVRv201DefaultMode mode) {
		List<String> names = new ArrayList<String>();
		for (Initializer initializer : mode.getDataModel().getInitializers()) {
			names.add(initializer.getName());
		}
		return names;
	}
	
	/** The labels, checkboxes and combo box options that are in the settings panel and visible. */
	private static List<String> rows(FVRv201DefaultMode mode) throws ReflectiveOperationException {
		List<String> rows = new ArrayList<String>();
		for (Component component : ((JPanel) field(mode.getViewer(), "settings")).getComponents()) {
			// Hidden components are skipped, so each device's expected list names only the rows
			// the user can see.
			if (!component.isVisible()) {
				continue;
			}
			if (component instanceof JLabel) {
				rows.add(((JLabel) component).getText());
			} else if (component instanceof JCheckBox) {
				rows.add(((JCheckBox) component).getText());
			} else {
				// Any component that is neither a label nor a checkbox is taken to be a combo box,
				// and another kind would fail here with ClassCastException.
				JComboBox<?> box = (JComboBox<?>) component;
				List<Object> options = new ArrayList<Object>();
				for (int i = 0; i < box.getItemCount(); i++) {
					options.add(box.getItemAt(i));
				}
				rows.add(options.toString());
			}
		}
		// Sorting drops layout order from the comparison. '[' sorts after capital letters, so
		// "Voltage Range Selection:" comes before "[Low_range, High_range]".
		Collections.sort(rows);
		return rows;
	}
	
	@Test
	void detectsTheDevicesVersion() {
		String[] devices = {"temp", "notemp", "fvrs"};
		// Flag order is hasCOMPDACCPS, hasADFVR, hasTempSensorRange, hasFVRS. For example, "fvrs"
		// builds VREFCON0 with only FVREN and FVRS, so only the last flag is expected true.
		boolean[][] flags = {{true, true, true, false}, {true, true, false, false}, {false, false, false, true}};
		for (int i = 0; i < devices.length; i++) {
			FVRv201DefaultMode mode = new FVRv201DefaultMode(PCGHost.device(devices[i]));
			// The device name is the failure message, so a failing row names its device.
			assertArrayEquals(flags[i], new boolean[] {mode.hasCOMPDACCPS, mode.hasADFVR, mode.hasTempSensorRange, mode.hasFVRS}, devices[i]);
		}
	}
	
	@Test
	void panelShowsTheDefaultInitializerAndOnlyTheDevicesRows() throws Exception {
		FVRv201DefaultMode mode = enabled("temp");
		assertEquals(Arrays.asList("InitializerDefault"), names(mode));
		// A new mode is expected to start with FVR already enabled, and the checkbox must show the
		// same state.
		assertEquals("enabled", initializer(mode, 0).getOptionByAlias("FVREN"));
		assertTrue(((JCheckBox) field(mode.getViewer(), "enableFVR")).isSelected());
		assertEquals(Arrays.asList("Enable FVR", "Enable Temperature Sensor", "FVR amount sent to ADC:",
				"FVR amount sent to Comparators, DAC and CPS:", "Voltage Range Selection:", "[Low_range, High_range]",
				"[off, 1x, 2x, 4x]", "[off, 1x, 2x, 4x]"), rows(mode));
		// The "notemp" register has no TSEN or TSRNG, so both temperature rows must be hidden.
		assertEquals(Arrays.asList("Enable FVR", "FVR amount sent to ADC:", "FVR amount sent to Comparators, DAC and CPS:",
				"[off, 1x, 2x, 4x]", "[off, 1x, 2x, 4x]"), rows(enabled("notemp")));
		// With only FVRS, a single row with a joint label serves both the comparators and the ADC.
		assertEquals(Arrays.asList("Enable FVR", "FVR amount sent to Comparators and ADC:", "[off, 1x, 2x, 4x]"), rows(enabled("fvrs")));
	}
	
	@Test
	void panelEditsLandInTheSelectedInitializer() throws Exception {
		FVRv201DefaultMode mode = enabled("temp");
		ModeContainer viewer = mode.getViewer();
		((JCheckBox) field(viewer, "enableFVR")).doClick(0);
		((JCheckBox) field(viewer, "enableTempSensor")).doClick(0);
		((JComboBox<?>) field(viewer, "tempRangeComboBox")).setSelectedItem("High_range");
		((JComboBox<?>) field(viewer, "compDacCpsComboBox")).setSelectedItem("2x");
		((JComboBox<?>) field(viewer, "adcComboBox")).setSelectedItem("4x");
		// Each control was changed once. FVR started enabled, so one click leaves FVREN disabled,
		// and the temperature sensor click is expected to leave TSEN enabled.
		Initializer initializer = initializer(mode, 0);
		assertEquals("disabled", initializer.getOptionByAlias("FVREN"));
		assertEquals("enabled", initializer.getOptionByAlias("TSEN"));
		assertEquals("High_range", initializer.getOptionByAlias("TSRNG"));
		assertEquals("2x", initializer.getOptionByAlias("CDAFVR"));
		assertEquals("4x", initializer.getOptionByAlias("ADFVR"));
	}
	
	@Test
	void sharedRowWritesFvrsOnFvrsOnlyDevices() throws Exception {
		FVRv201DefaultMode mode = enabled("fvrs");
		((JComboBox<?>) field(mode.getViewer(), "compDacCpsComboBox")).setSelectedItem("2x");
		// On this device the compDacCps box is the shared row, and its choice is expected under
		// the FVRS alias.
		assertEquals("2x", initializer(mode, 0).getOptionByAlias("FVRS"));
	}
	
	@Test
	void initializerBarAddsSwitchesRenamesCommentsAndRemoves() throws Exception {
		FVRv201DefaultMode mode = enabled("notemp");
		ModeContainer viewer = mode.getViewer();
		JButton remove = field(viewer, "removeButton");
		JComboBox<String> bar = field(viewer, "initializerComboBox");
		JComboBox<?> compDacCps = field(viewer, "compDacCpsComboBox");
		JTextField name = field(viewer, "nameField");
		JTextField comment = field(viewer, "commentField");
		// ModeContainer enables Remove only when there is more than one initializer.
		assertFalse(remove.isEnabled());
		
		((JButton) field(viewer, "addButton")).doClick(0);
		((JButton) field(viewer, "addButton")).doClick(0);
		// The second add cannot reuse "InitializerNew", so the first free numbered name,
		// "InitializerNew1", is expected.
		assertEquals(Arrays.asList("InitializerDefault", "InitializerNew", "InitializerNew1"), names(mode));
		assertEquals(2, bar.getSelectedIndex());
		assertTrue(remove.isEnabled());
		// This lands in the third initializer only, and the switch back to index 0 proves it.
		compDacCps.setSelectedItem("4x");
		
		bar.setSelectedIndex(0);
		assertEquals("off", compDacCps.getSelectedItem());
		name.setText("Low");
		// postActionEvent stands for pressing Enter, which is the only way ModeContainer takes a
		// name or a comment.
		name.postActionEvent();
		comment.setText("low power");
		comment.postActionEvent();
		// The bar shows the new name because ModeContainer refreshes itself right after firing
		// initializerNameChanged.
		assertEquals("Low", bar.getItemAt(0));
		assertEquals("low power", initializer(mode, 0).getComment());
		
		bar.setSelectedIndex(2);
		assertEquals("4x", compDacCps.getSelectedItem());
		remove.doClick(0);
		assertEquals(Arrays.asList("Low", "InitializerNew"), names(mode));
		// Removing the last of three initializers is expected to select the new last one, index 1,
		// and the name field follows it.
		assertEquals(1, bar.getSelectedIndex());
		assertEquals("InitializerNew", name.getText());
	}
	
	@Test
	void rangeBoxShowsTheSelectedInitializersRangeEvenWhenDisabled() throws Exception {
		FVRv201DefaultMode mode = enabled("temp");
		ModeContainer viewer = mode.getViewer();
		JComboBox<?> range = field(viewer, "tempRangeComboBox");
		JComboBox<String> bar = field(viewer, "initializerComboBox");
		((JCheckBox) field(viewer, "enableTempSensor")).doClick(0);
		range.setSelectedItem("High_range");
		((JButton) field(viewer, "addButton")).doClick(0);
		// A new initializer starts at Low_range with its sensor off, so the box must show that
		// value while staying disabled.
		assertEquals("Low_range", range.getSelectedItem());
		assertFalse(range.isEnabled());
		bar.setSelectedIndex(0);
		assertEquals("High_range", range.getSelectedItem());
		bar.setSelectedIndex(1);
		assertEquals("Low_range", range.getSelectedItem());
		// Showing the disabled box must not write a different range into the model.
		assertEquals("Low_range", initializer(mode, 1).getOptionByAlias("TSRNG"));
	}
	
	@Test
	void joinsTheHostAndMarksWhenCodeMustBeGenerated() throws Exception {
		FVRv201DefaultMode mode = enabled("temp");
		// additionalActions is what registers the mode with the manager.
		mode.additionalActions();
		assertTrue(PCGManager.getManager().getPCGListeners().contains(mode));
		assertTrue(mode.isInGenerateList());
		// Files.write fails on a directory that does not exist, so PCGHost calls
		// codeGenerationFailed and the mark must stay.
		PCGHost.generate(mode, dir.resolve("missing"));
		assertTrue(mode.isInGenerateList());
		PCGHost.generate(mode, dir);
		assertFalse(mode.isInGenerateList());
		((JButton) field(mode.getViewer(), "addButton")).doClick(0);
		assertTrue(mode.isInGenerateList());
		// After a successful generation, changing only which initializer is shown must not mark
		// the mode again.
		PCGHost.generate(mode, dir);
		((JComboBox<?>) field(mode.getViewer(), "initializerComboBox")).setSelectedIndex(0);
		assertFalse(mode.isInGenerateList());
	}
	
	@Test
	void savesAndReloadsInitializersAndPins() throws Exception {
		Module module = PCGHost.device("notemp");
		FVRv201DefaultMode mode = new FVRv201DefaultMode(module);
		mode.enableMode();
		ModeContainer viewer = mode.getViewer();
		((JComboBox<?>) field(viewer, "compDacCpsComboBox")).setSelectedItem("2x");
		((JButton) field(viewer, "addButton")).doClick(0);
		((JCheckBox) field(viewer, "enableFVR")).doClick(0);
		((JComboBox<?>) field(viewer, "adcComboBox")).setSelectedItem("1x");
		// After the add, the new initializer is selected, so the FVR click and the 1x ADC choice
		// apply to index 1, while the earlier 2x belongs to the default.
		JTextField comment = field(viewer, "commentField");
		comment.setText("ADC only");
		comment.postActionEvent();
		// Pins held by the module are written as "pin" lines when saving, and reload must claim
		// them again.
		PCGManager.getManager().requestPin("RA0", module);
		PCGManager.getManager().requestPin("RB0", module);
		Path file = dir.resolve("fvr.cfg");
		PCGHost.save(mode, file);
		mode.cleanUp();
		
		// device() replaces the manager's pins with new Pin objects and clears every holder.
		Module reloadedModule = PCGHost.device("notemp");
		// RB0 starts out held elsewhere, high, with its pull-up on
		Pin rb0 = PCGManager.getManager().requestPin("RB0", module);
		rb0.enableWpu(true);
		rb0.setStartingValue(true);
		FVRv201DefaultMode reloaded = new FVRv201DefaultMode(reloadedModule);
		// A null result means reload found no error.
		assertNull(PCGHost.reload(reloaded, file));
		reloaded.enableMode();
		assertEquals(names(mode), names(reloaded));
		// Two initializers were saved, and these are the three aliases the "notemp" register has.
		for (int i = 0; i < 2; i++) {
			assertEquals(initializer(mode, i).getComment(), initializer(reloaded, i).getComment());
			for (String alias : new String[] {"FVREN", "CDAFVR", "ADFVR"}) {
				assertEquals(initializer(mode, i).getOptionByAlias(alias), initializer(reloaded, i).getOptionByAlias(alias));
			}
		}
		assertEquals("ADC only", initializer(reloaded, 1).getComment());
		// The viewer shows the default's 2x, so reload is expected to select the first
		// initializer.
		assertEquals("2x", ((JComboBox<?>) field(reloaded.getViewer(), "compDacCpsComboBox")).getSelectedItem());
		// Pins appear in device order. RA pins print "no weak pull-up" because they have none, and
		// RB0 is expected back at low with its pull-up off.
		assertEquals("[RA0: analog input, starts low, no weak pull-up, RB0: analog input, starts low, weak pull-up off]",
				PCGManager.getManager().getPins(reloadedModule).toString());
	}
	
	@Test
	void generatesOneFunctionPerInitializer() throws Exception {
		FVRv201DefaultMode mode = enabled("temp");
		((JButton) field(mode.getViewer(), "addButton")).doClick(0);
		((JComboBox<?>) field(mode.getViewer(), "compDacCpsComboBox")).setSelectedItem("2x");
		PCGHost.generate(mode, dir);
		String c = new String(Files.readAllBytes(dir.resolve("fvr.c")));
		String h = new String(Files.readAllBytes(dir.resolve("fvr.h")));
		assertTrue(c.contains("void FVR_InitializerDefault(void)\n{\n\tFVRCON = 0x80;\n}"), c);
		// The two values differ by 0x08, and the only change on the second initializer is CDAFVR
		// set to 2x.
		assertTrue(c.contains("void FVR_InitializerNew(void)\n{\n\tFVRCON = 0x88;\n}"), c);
		assertTrue(h.contains("void FVR_InitializerDefault(void);") && h.contains("void FVR_InitializerNew(void);"), h);
	}
	
	@Test
	void cleanUpDetachesViewerAndManagerAndMayRunTwice() throws Exception {
		FVRv201DefaultMode mode = enabled("temp");
		mode.additionalActions();
		ModeContainer viewer = mode.getViewer();
		mode.cleanUp();
		// A second cleanUp must not throw.
		mode.cleanUp();
		assertNull(mode.getViewer());
		assertFalse(PCGManager.getManager().getPCGListeners().contains(mode));
		// The viewer's own listener list must be empty, so its controls no longer reach the mode.
		assertTrue(((List<?>) field(viewer, "listeners")).isEmpty());
		assertEquals(0, viewer.getComponentCount());
	}
}
