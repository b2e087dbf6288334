/* Stand-in for the PCG host: the registers of a module on the chosen device. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ModuleData {
	private final List<Register> registers;
	
	public ModuleData(Register... registers) {
		this.registers = Arrays.asList(registers);
	}
	
	public Iterator<Register> getRegistersIterator() {
		return registers.iterator();
	}
	
	public boolean containsSettingByAlias(String alias) {
		return getSettingByAlias(alias) != null;
	}
	
	public Setting getSettingByAlias(String alias) {
		for (Register register : registers) {
			for (Setting setting : register.getSettings()) {
				if (setting.getAlias().equals(alias)) {
					return setting;
				}
			}
		}
		return null;
	}
}
