/* Stand-in for the PCG host: a named set of register values, with a comment. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.List;

public class Initializer {
	private String name;
	private String comment = "";
	private final List<RegisterInterface> registers = new ArrayList<RegisterInterface>();
	
	public Initializer(String name) {
		this.name = name;
	}
	
	/** base if no initializer has that name, else base1, base2, ... the first free one. */
	public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
		String name = base;
		for (int i = 1; contains(initializers, name); i++) {
			name = base + i;
		}
		return name;
	}
	
	private static boolean contains(List<Initializer> initializers, String name) {
		for (Initializer initializer : initializers) {
			if (initializer.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getComment() {
		return comment;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public void add(RegisterInterface register) {
		registers.add(register);
	}
	
	public List<RegisterInterface> getRegisters() {
		return registers;
	}
	
	public void setOptionByAlias(String alias, String option) {
		option(alias, true, option);
	}
	
	public String getOptionByAlias(String alias) {
		return option(alias, true, null);
	}
	
	/** Sets an option by the setting's name. */
	public void setOption(String settingName, String option) {
		option(settingName, false, option);
	}
	
	/** Sets the option when one is given, and returns the setting's option, or null without the setting. */
	private String option(String key, boolean byAlias, String option) {
		for (RegisterInterface register : registers) {
			int index = register.indexOf(key, byAlias);
			if (index >= 0) {
				if (option != null) {
					register.setOption(index, option);
				}
				return register.getOption(index);
			}
		}
		return null;
	}
}
