/*
 * Reports system memory as "available/total" in whole megabytes, read from
 * ActivityManager.MemoryInfo through the Unity activity's application context.
 */
package com.lorrafen.edm;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.Keep;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

@Keep
public final class RamUtils {
    private static String toMB(long bytes) {
        // Divides by 1048576 (2^20) and rounds to no decimals. Locale.US keeps the digits
        // independent of the device locale, so 3221225472 bytes gives "3072".
        return String.format(Locale.US, "%.0f", ((double) bytes) / 1048576.0);
    }

    @Keep
    public static String getRamUsage() {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // For example 1.5 GiB free of 3 GiB gives "1536/3072".
        return String.format(Locale.US, "%s/%s", toMB(mi.availMem), toMB(mi.totalMem));
    }
}
