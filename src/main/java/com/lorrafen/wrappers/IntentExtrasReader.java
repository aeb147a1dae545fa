/*
 * Turns the extras of the current Unity activity's intent into a JSON string, with every value
 * converted by String.valueOf. When there is no activity or no extras, the result is the empty
 * object "{}".
 */
package com.lorrafen.wrappers;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Reads the extras the game's activity was started with, as a JSON object of strings.
 */
public final class IntentExtrasReader {
    private IntentExtrasReader() {
    }

    public static String GetExtras() {
        JSONObject json = new JSONObject();
        Activity activity = UnityPlayer.currentActivity;
        Bundle extras = activity == null ? null : activity.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    // A null extra becomes the text "null", so its key is still written; a put
                    // that throws skips only that key and the loop goes on.
                    json.put(key, String.valueOf(extras.get(key)));
                } catch (org.json.JSONException ignored) {
                }
            }
        }
        return json.toString();
    }
}
