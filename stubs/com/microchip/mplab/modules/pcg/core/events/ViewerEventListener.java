/* Stand-in for the PCG host: listens to a mode's panel. */
package com.microchip.mplab.modules.pcg.core.events;

public interface ViewerEventListener {
	void viewerChanged(ViewerEvent viewerEvent);
}
