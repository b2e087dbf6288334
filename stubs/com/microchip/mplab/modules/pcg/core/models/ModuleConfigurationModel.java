/* Stand-in for the PCG host: what the host reads of a mode's configuration. */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.List;

public interface ModuleConfigurationModel {
	List<Initializer> getInitializers();
}
