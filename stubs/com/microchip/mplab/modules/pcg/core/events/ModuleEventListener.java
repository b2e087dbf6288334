/* Stand-in for the PCG host: listens to a module. */
package com.microchip.mplab.modules.pcg.core.events;

public interface ModuleEventListener {
	void moduleChanged(ModuleEvent moduleEvent);
}
