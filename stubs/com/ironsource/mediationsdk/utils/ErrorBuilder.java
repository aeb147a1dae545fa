// Stand-in for ironSource's com.ironsource.mediationsdk.utils.ErrorBuilder (not served).
package com.ironsource.mediationsdk.utils;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class ErrorBuilder {
    public static final int ERROR_CODE_INIT_FAILED = 508;
    public static final int ERROR_CODE_LOAD_FAILED = 510;

    /**
     * The adUnit argument is ignored in this stub, so the message carries only the given text,
     * while the real builder also names the ad unit in it.
     */
    public static IronSourceError buildInitFailedError(String message, String adUnit) {
        return new IronSourceError(ERROR_CODE_INIT_FAILED, "Init failed: " + message);
    }

    public static IronSourceError buildLoadFailedError(String message) {
        return new IronSourceError(ERROR_CODE_LOAD_FAILED, "Load failed: " + message);
    }
}
