package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl, the phone's device API: there is no vibra or
 * backlight to drive on this machine.
 */
public class DeviceControl
{
	public static void startVibra( int frequency, long duration ) {}


	public static void setLights( int light, int level ) {}
}
