/* Stand-in for the PCG host: one initializer's copy of a register, the option of each setting. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class RegisterInterface {
	private final Register register;
	private final int[] values;
	
	RegisterInterface(Register register) {
		this.register = register;
		// every setting starts at its first option
		this.values = new int[register.getSettings().size()];
	}
	
	public String getName() {
		return register.getName();
	}
	
	public List<Setting> getSettings() {
		return register.getSettings();
	}
	
	/** The index of the setting with this alias, or with this name, or -1. */
	int indexOf(String key, boolean byAlias) {
		for (int i = 0; i < values.length; i++) {
			Setting setting = getSettings().get(i);
			if (key.equals(byAlias ? setting.getAlias() : setting.getName())) {
				return i;
			}
		}
		return -1;
	}
	
	public String getOption(int index) {
		return getSettings().get(index).getOptions().get(values[index]);
	}
	
	void setOption(int index, String option) {
		int value = getSettings().get(index).getOptions().indexOf(option);
		if (value < 0) {
			throw new IllegalArgumentException(getSettings().get(index).getName() + " has no option " + option);
		}
		values[index] = value;
	}
	
	/** The register value that the options make. */
	public int getValue() {
		int value = 0;
		for (int i = 0; i < values.length; i++) {
			value |= values[i] << getSettings().get(i).getLowestBit();
		}
		return value;
	}
}
