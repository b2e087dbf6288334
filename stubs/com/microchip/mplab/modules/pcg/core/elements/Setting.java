/* Stand-in for the PCG host: a bit field of a register; option i is value i. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Arrays;
import java.util.List;

public class Setting {
	private final String name;
	private final String alias;
	private final int lowestBit;
	private final List<String> options;
	
	public Setting(String name, String alias, int lowestBit, String... options) {
		this.name = name;
		this.alias = alias;
		this.lowestBit = lowestBit;
		this.options = Arrays.asList(options);
	}
	
	public String getName() {
		return name;
	}
	
	public String getAlias() {
		return alias;
	}
	
	public int getLowestBit() {
		return lowestBit;
	}
	
	public List<String> getOptions() {
		return options;
	}
}
