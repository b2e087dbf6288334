/* Stand-in for the PCG host: the manager of the device's pins and of the modes listening to the host. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Pin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PCGManager {
	private static final PCGManager manager = new PCGManager();
	private final List<ModuleMode> listeners = new ArrayList<ModuleMode>();
	private final Map<String, Pin> pins = new LinkedHashMap<String, Pin>();
	private final Map<Pin, Module> holders = new HashMap<Pin, Module>();
	
	public static PCGManager getManager() {
		return manager;
	}
	
	public void addPCGListener(ModuleMode listener) {
		listeners.add(listener);
	}
	
	public void removePCGListener(ModuleMode listener) {
		listeners.remove(listener);
	}
	
	public List<ModuleMode> getPCGListeners() {
		return listeners;
	}
	
	/** Takes the pins of a newly chosen device; none is held yet. */
	public void setPins(List<Pin> devicePins) {
		pins.clear();
		holders.clear();
		for (Pin pin : devicePins) {
			pins.put(pin.getName(), pin);
		}
	}
	
	public Pin requestPin(String name, Module module) {
		Pin pin = pins.get(name);
		holders.put(pin, module);
		return pin;
	}
	
	public List<Pin> getPins(Module module) {
		List<Pin> held = new ArrayList<Pin>();
		for (Pin pin : pins.values()) {
			if (holders.get(pin) == module) {
				held.add(pin);
			}
		}
		return held;
	}
}
