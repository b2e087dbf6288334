/* Stand-in for the PCG host: what a mode gives the host to save, its initializers. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class SaveConfigurationData {
	private final List<Initializer> initializers;
	
	public SaveConfigurationData(List<Initializer> initializers) {
		this.initializers = initializers;
	}
	
	public List<Initializer> getInitializers() {
		return initializers;
	}
}
