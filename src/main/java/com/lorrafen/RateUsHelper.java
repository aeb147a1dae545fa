package com.lorrafen;

import ba.e_2;

import com.unity3d.player.UnityPlayer;

/**
 * Bridge for Unity scripts: opens the store page of the given app from the current Unity activity.
 */
public class RateUsHelper {

    public static void openAppInPlayStore(String googleAppId) {
        e_2.i(UnityPlayer.currentActivity, googleAppId);
    }
}
