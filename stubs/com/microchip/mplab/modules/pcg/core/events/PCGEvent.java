/* Stand-in for the PCG host: a change of the host's settings; the stand-in fires none. */
package com.microchip.mplab.modules.pcg.core.events;

public class PCGEvent {
}
