/*
 * Passes the app ID unchanged to com.lorrafen.unity.RateUsHelper.OpenAppInPlayStore.
 */
package com.lorrafen;

public class RateUsHelper {

    public static void openAppInPlayStore(String googleAppId) {
        com.lorrafen.unity.RateUsHelper.OpenAppInPlayStore(googleAppId);
    }
}
