// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.adapter.MaxAdapterError (not served).
package com.applovin.mediation.adapter;

import com.applovin.mediation.MaxError;

/**
 * Only three of the SDK's error constants are defined here, whereas the SDK's class also has
 * others such as NO_FILL.
 */
public class MaxAdapterError implements MaxError {
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-5200, "Unspecified Error");
    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError(-5205, "Ad Not Ready");
    public static final MaxAdapterError TIMEOUT = new MaxAdapterError(-5206, "Timeout");

    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() { return code; }

    @Override
    public String getMessage() { return message; }
}
