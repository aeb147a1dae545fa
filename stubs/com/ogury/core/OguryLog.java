// Stand-in for the Ogury SDK's com.ogury.core.OguryLog (not served).
package com.ogury.core;

public class OguryLog {
    public enum Level { DEBUG, ERROR }

    public static Level level;

    public static void enable(Level value) { level = value; }
}
