/*
 * Keeps track of the current top Activity in TopActivityHolder using activity lifecycle callbacks
 * registered once on the Application. Started and resumed activities are stored as the top one.
 * Pause and resume events also pass ActivityPausedTask and ActivityResumedTask to
 * Utils.onBackgroundThread. The static pauseTracking and resumeTracking calls forward to
 * SessionManager.get().pause() and resume(). Each callback catches every Throwable, so a failure
 * here does not propagate into the app's lifecycle dispatch.
 */
package io.bidmachine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import io.bidmachine.core.Logger;
import io.bidmachine.core.Utils;
import io.bidmachine.util.TopActivityHolder;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class ActivityTracker {

    public static Activity getTopActivity() {
        return TopActivityHolder.INSTANCE.getTopActivity();
    }

    public static void setTopActivity(Activity activity) {
        TopActivityHolder.INSTANCE.setTopActivity(activity);
    }

    public static class TrackingCallbacks implements Application.ActivityLifecycleCallbacks{

        /**
         * Private, so within ActivityTracker, register is where an instance is created.
         */
        private TrackingCallbacks() {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityDestroyed(Activity activity) {
        }

        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivityPaused(Activity activity) {
            try {
                Utils.onBackgroundThread(new ActivityPausedTask());
            } catch (Throwable th) {
            }
        }

        public void onActivityResumed(Activity activity) {
            try {
                // The top activity is stored synchronously on the calling thread; only the
                // follow-up task is handed off.
                ActivityTracker.setTopActivity(activity);
                Utils.onBackgroundThread(new ActivityResumedTask());
            } catch (Throwable th) {
            }
        }

        public void onActivityStarted(Activity activity) {
            try {
                // Started activities also become the top one, so the holder is updated even before
                // onActivityResumed arrives.
                ActivityTracker.setTopActivity(activity);
            } catch (Throwable th) {
            }
        }

        private static void pauseSession() {
            try {
                SessionManager.get().pause();
            } catch (Throwable th) {
            }
        }

        public static void pauseTracking() {
            pauseSession();
        }

        private static void resumeSession() {
            try {
                SessionManager.get().resume();
            } catch (Throwable th) {
            }
        }

        public static void resumeTracking() {
            resumeSession();
        }

    }

    /**
     * Set on the first register call, so callbacks are added at most once, even with concurrent
     * callers.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static void register(Context context) {
        // The flag stays true even if registration throws or is skipped, so later calls never
        // retry.
        if (registered.compareAndSet(false, true)) {
            try {
                Context applicationContext = context.getApplicationContext();
                // If the application context is not an Application, no callbacks are registered.
                if (applicationContext instanceof Application) {
                    Application application = (Application) applicationContext;
                    application.registerActivityLifecycleCallbacks(new TrackingCallbacks());
                }
            } catch (Throwable th) {
                Logger.w(th);
            }
        }
    }
}
