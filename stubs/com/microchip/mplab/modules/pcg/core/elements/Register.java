/* Stand-in for the PCG host: a register of the device and its settings. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Arrays;
import java.util.List;

public class Register {
	private final String name;
	private final List<Setting> settings;
	
	public Register(String name, Setting... settings) {
		this.name = name;
		this.settings = Arrays.asList(settings);
	}
	
	public String getName() {
		return name;
	}
	
	public List<Setting> getSettings() {
		return settings;
	}
	
	/** A fresh copy each call, so each initializer holds its own values. */
	public RegisterInterface getRegisterInterface() {
		return new RegisterInterface(this);
	}
}
