// Stand-in for the BidMachine SDK's io.bidmachine.utils.BMError (not served).
package io.bidmachine.utils;

public class BMError {
    public static final BMError NO_FILL = new BMError(103, "No fill");
    public static final BMError NOT_LOADED = new BMError(107, "Ad not loaded");

    private final int code;
    private final String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
