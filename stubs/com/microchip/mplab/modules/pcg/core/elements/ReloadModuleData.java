/*
 * Stand-in for the PCG host: a saved configuration read back from its lines, "initializer NAME",
 * "comment TEXT", "SETTING=option" and "pin NAME".
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReloadModuleData {
	private final List<ReloadedInitializer> initializers = new ArrayList<ReloadedInitializer>();
	private final List<ReloadedPin> pins = new ArrayList<ReloadedPin>();
	
	public ReloadModuleData(List<String> lines) {
		ReloadedInitializer current = null;
		for (String line : lines) {
			if (line.startsWith("initializer ")) {
				current = new ReloadedInitializer(line.substring("initializer ".length()));
				initializers.add(current);
			} else if (line.startsWith("comment ")) {
				current.comment = line.substring("comment ".length());
			} else if (line.startsWith("pin ")) {
				pins.add(new ReloadedPin(line.substring("pin ".length())));
			} else if (line.contains("=")) {
				current.options.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			}
		}
	}
	
	public Iterator<ReloadedInitializer> getInitializersIterator() {
		return initializers.iterator();
	}
	
	public Iterator<ReloadedPin> getReloadedPinsIterator() {
		return pins.iterator();
	}
	
	public static class ReloadedInitializer {
		private final String name;
		private String comment = "";
		private final Map<String, String> options = new LinkedHashMap<String, String>();
		
		ReloadedInitializer(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
		
		public String getComment() {
			return comment;
		}
		
		/** The names of the saved settings. */
		public Iterator<String> getSettings() {
			return options.keySet().iterator();
		}
		
		public String getOption(String settingName) {
			return options.get(settingName);
		}
	}
	
	public static class Resource {
		private final String name;
		
		Resource(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
	}
	
	public static class ReloadedPin extends Resource {
		ReloadedPin(String name) {
			super(name);
		}
	}
}
