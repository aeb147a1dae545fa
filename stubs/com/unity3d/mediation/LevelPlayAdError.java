// Stand-in for Unity LevelPlay's com.unity3d.mediation.LevelPlayAdError (not served).
package com.unity3d.mediation;

public class LevelPlayAdError {
    private final String adUnitId;
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(String adUnitId, int errorCode, String errorMessage) {
        this.adUnitId = adUnitId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getAdUnitId() { return adUnitId; }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
