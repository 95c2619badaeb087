package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves: a desktop emulator has no
 * backlight, so this only keeps the level last asked for each light.
 */
public final class DeviceControl {
    public static int[] lights = new int[1];

    public static void setLights(int num, int level) {
        // Level is kept unchecked; Nokia's rejects values outside 0-100.
        lights[num] = level;
    }
}
