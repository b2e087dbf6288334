/* Stand-in for the PCG host: a mode's list of initializers and which one is selected. */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.List;

public class DefaultModuleModel implements ModuleConfigurationModel {
	private final List<Initializer> initializers = new ArrayList<Initializer>();
	private int selectedInitializer = -1;
	
	/** The stand-in needs neither the name nor the module. */
	public DefaultModuleModel(String name, Module module) {
	}
	
	public void addInitializer(Initializer initializer) {
		initializers.add(initializer);
	}
	
	public List<Initializer> getInitializers() {
		return initializers;
	}
	
	public void setSelectedInitializer(int index) {
		selectedInitializer = index;
	}
	
	public int getSelectedInitializerIndex() {
		return selectedInitializer;
	}
	
	public Initializer getSelectedInitializer() {
		return initializers.get(selectedInitializer);
	}
	
	/** The one before the removed initializer becomes the selected one. */
	public void removeSelectedInitializer() {
		initializers.remove(selectedInitializer);
		selectedInitializer = Math.max(selectedInitializer - 1, 0);
	}
	
	public void setSelectedInitializerName(String name) {
		getSelectedInitializer().setName(name);
	}
	
	public void setSelectedInitializerComment(String comment) {
		getSelectedInitializer().setComment(comment);
	}
	
	public void updateSelectedInitializerByAlias(String alias, String option) {
		getSelectedInitializer().setOptionByAlias(alias, option);
	}
	
	public void cleanUp() {
		// the stand-in's model holds no listeners to let go of
	}
}
