/* Stand-in for the PCG host: the base of a module's mode, with the host's "needs code generation" mark. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

public abstract class ModuleMode {
	protected Module moduleBase;
	private final String modeName;
	private boolean inGenerateList = false;
	
	public ModuleMode(Module moduleBase, String modeName) {
		this.moduleBase = moduleBase;
		this.modeName = modeName;
	}
	
	public ModuleData getModuleData() {
		return moduleBase.getModuleData();
	}
	
	public String getModuleName() {
		return moduleBase.getName();
	}
	
	public String getModeName() {
		return modeName;
	}
	
	public void addToGenerateList() {
		inGenerateList = true;
	}
	
	public void removeFromGenerateList() {
		inGenerateList = false;
	}
	
	public boolean isInGenerateList() {
		return inGenerateList;
	}
	
	public void needsFocus() {
		// the stand-in shows one mode only, so it always has the focus
	}
	
	public abstract ModuleConfigurationModel getDataModel();
	
	public abstract String reloadConfiguration(ReloadModuleData data);
}
