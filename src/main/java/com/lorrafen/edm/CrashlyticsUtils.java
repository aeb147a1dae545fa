/*
 * Blocks the main thread for a given number of seconds, starting 300 ms after the call. Meanwhile
 * a side thread injects swipe input, so the app stops responding on demand. simulateSwipes runs
 * seven shell swipe commands 150 ms apart.
 */
package com.lorrafen.edm;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;

@Keep
public final class CrashlyticsUtils {
    @Keep
    private static final String TAG = "[EDM]";

    public static void simulateSwipes() {
        try {
            for (int i = 0 ; i < 7 ; ++i) {
                Thread.sleep(150);
                // Each exec launches the shell input tool. Input that the blocked main thread
                // cannot handle is what leads Android to report the app as not responding.
                Runtime.getRuntime().exec("input swipe 100 100 200 200");
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage());
            // Logs, then rethrows as a RuntimeException, which ends the swipe thread with an
            // uncaught exception.
            throw new RuntimeException(e);
        }
    }

    @Keep
    public static void Anr(final int nSeconds) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main looper, so the busy-wait below blocks the main thread itself.
        handler.postDelayed(() -> {
            final Thread swipeThread = new Thread(new AnrSwipeRunnable());
            swipeThread.start();

            Log.d(TAG, "Wait ANR in com.lorrafen.edm");
            Log.i(TAG, "Lock thread " + Thread.currentThread().getName());
            long startTime = System.currentTimeMillis();
            long currentTime = startTime;
            // nSeconds * 1000 is computed in int before widening to long; for example 10 gives
            // 10000 ms.
            long interval = nSeconds * 1000;

            while ((currentTime - startTime) < interval) {
                // busy-wait keeps the main thread blocked
                Thread.yield();
                currentTime = System.currentTimeMillis();
            }

            Log.i(TAG, "Unlock thread " + Thread.currentThread().getName());
        }, 300);
    }
}
