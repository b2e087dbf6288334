/* Stand-in for the PCG host: a pin of the device; toString tells its state. */
package com.microchip.mplab.modules.pcg.core.elements;

public class Pin {
	public static final int INPUT = 1;
	private final String name;
	private final boolean wpu;
	private boolean digital = true;
	private int direction = 0;
	private boolean startingValue = false;
	private boolean wpuEnabled = false;
	
	public Pin(String name, boolean hasWpu) {
		this.name = name;
		this.wpu = hasWpu;
	}
	
	public String getName() {
		return name;
	}
	
	public void setDigital(boolean digital) {
		this.digital = digital;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public void setStartingValue(boolean startingValue) {
		this.startingValue = startingValue;
	}
	
	public boolean hasWpu() {
		return wpu;
	}
	
	public void enableWpu(boolean enable) {
		wpuEnabled = enable;
	}
	
	@Override
	public String toString() {
		return name + ": " + (digital ? "digital " : "analog ") + (direction == INPUT ? "input" : "output")
				+ ", starts " + (startingValue ? "high" : "low")
				+ (wpu ? ", weak pull-up " + (wpuEnabled ? "on" : "off") : ", no weak pull-up");
	}
}
