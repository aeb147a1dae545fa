// Stand-in for the InMobi SDK's com.inmobi.sdk.InMobiSdk (not served).
package com.inmobi.sdk;

public class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    public static LogLevel logLevel = LogLevel.NONE;
    public static Boolean ageRestricted;

    public static void setLogLevel(LogLevel level) { logLevel = level; }

    public static void setIsAgeRestricted(boolean value) { ageRestricted = value; }
}
