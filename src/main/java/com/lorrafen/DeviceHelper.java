/*
 * Static helpers that switch fullscreen and the light status-bar look on the Unity player's
 * current activity, and report the screen density. Each window change is posted with
 * runOnUiThread, because window flags and view visibility may only be changed on the UI thread.
 * getNativeScale instead reads resources on the calling thread. Every method reads
 * UnityPlayer.currentActivity afresh, so an activity must be present when any of them is called.
 */
package com.lorrafen;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class DeviceHelper {
    public static void hideStatusBar() {
        final Activity activity = UnityPlayer.currentActivity;
        // FLAG_FULLSCREEN hides the status bar, and showStatusBar clears the same flag, so the two
        // calls undo each other.
        activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN));
    }

    public static void showStatusBar() {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN));
    }

    public static float getNativeScale() {
        // Density is the dp-to-pixel scale; for example it is 2.0 where one dp spans two pixels.
        return UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
    }

    public static void setLightStatusBar() {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(() -> applyLightStatusBar(activity));
    }

    public static void clearLightStatusBar() {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(() -> removeLightStatusBar(activity));
    }

    private static void applyLightStatusBar(final Activity activity) {
        final View root = activity.findViewById(android.R.id.content).getRootView();
        int systemUiVisibility = root.getSystemUiVisibility();
        // OR-ing in only the light-status-bar bit keeps every other system UI flag already set on
        // the root view.
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        root.setSystemUiVisibility(systemUiVisibility);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private static void removeLightStatusBar(final Activity activity) {
        final View root = activity.findViewById(android.R.id.content).getRootView();
        int systemUiVisibility = root.getSystemUiVisibility();
        // Masking with the complement clears just that bit; for example flags 0x2000|0x4 become
        // 0x4.
        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        root.setSystemUiVisibility(systemUiVisibility);
        // Apply and remove both set a transparent status bar colour, so only the icon tint differs
        // between them.
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
