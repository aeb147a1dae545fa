// Stand-in for Amazon Publisher Services' com.amazon.device.ads.AdError (not served): why a bid failed.
package com.amazon.device.ads;

/**
 * Carries a message only, whereas the APS AdError also has getCode.
 */
public class AdError {
    private final String message;

    public AdError(String message) { this.message = message; }

    public String getMessage() { return message; }
}
