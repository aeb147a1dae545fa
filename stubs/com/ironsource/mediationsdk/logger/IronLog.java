// Stand-in for ironSource's com.ironsource.mediationsdk.logger.IronLog (not served): writes to the Android log.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    INTERNAL, ADAPTER_API, ADAPTER_CALLBACK;

    public void verbose() { Log.v("IronSource", name()); }

    public void verbose(String message) { Log.v("IronSource", name() + ": " + message); }

    public void info(String message) { Log.i("IronSource", name() + ": " + message); }

    public void error(String message) { Log.e("IronSource", name() + ": " + message); }
}
