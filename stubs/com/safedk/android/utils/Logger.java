// Stand-in for SafeDK's com.safedk.android.utils.Logger (not served; SafeDK is not rebuilt).
// The code logs through it before each wrapped call; the stand-in writes the line to the Android log.
package com.safedk.android.utils;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        android.util.Log.d("SafeDK", message);
    }
}
