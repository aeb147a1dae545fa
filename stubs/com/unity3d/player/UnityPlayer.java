// Stand-in for Unity's com.unity3d.player.UnityPlayer (no artifact is served; Unity is not rebuilt).
// It holds the activity that hosts the game and records and prints each message sent to the game.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent to the game, as "gameObject.method(message)", oldest first. */
    public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<>());

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        sentMessages.add(line);
        System.out.println("[game] " + line);
    }
}
