/*
 * Runnable that runs CrashlyticsUtils.simulateSwipes on the thread executing it;
 * CrashlyticsUtils.Anr starts it on a new thread.
 */
package com.lorrafen.edm;

public final class AnrSwipeRunnable implements Runnable {
    @Override
    public void run() {
        CrashlyticsUtils.simulateSwipes();
    }
}
