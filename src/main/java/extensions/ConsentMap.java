/*
 * A Runnable whose run never returns; it sleeps one second at a time.
 */
package extensions;

import android.os.SystemClock;

/**
 * Posted to the main thread by EasyUtils.Anr: blocks the thread it runs on for good, so the system
 * reports the app as not responding (a debug aid).
 */
public final class ConsentMap implements Runnable {
    @Override
    public void run() {
        while (true) {
            // SystemClock.sleep ignores interrupts, so nothing can end this loop.
            SystemClock.sleep(1000);
        }
    }
}
