/*
 * Stores the data URI of the intent that created an activity, or of a later intent delivered to
 * it, in one static field. The game reads that field with GetDeeplink and clears it with
 * ResetDeeplink. OnCreate and OnNewIntent both go through Read, and pause and resume do nothing.
 */
package com.lorrafen.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Keeps the last deep link an activity was opened with, until the game resets it.
 */
public class DeeplinkActivityListener implements IActivityListener {
    private static String deeplink = "";

    public static String GetDeeplink() {
        return deeplink;
    }

    public static void ResetDeeplink() {
        deeplink = "";
    }

    private static void Read(Intent intent) {
        // An intent without data leaves the stored link as it was, so only a newer link or a reset
        // replaces it.
        Uri data = intent == null ? null : intent.getData();
        if (data != null) {
            deeplink = data.toString();
        }
    }

    @Override
    public void OnCreate(Activity activity, Bundle savedInstanceState) {
        Read(activity.getIntent());
    }

    @Override
    public void OnNewIntent(Activity activity, Intent new_intent) {
        Read(new_intent);
    }

    @Override
    public void OnPause(Activity activity) {
    }

    @Override
    public void OnResume(Activity activity) {
    }
}
