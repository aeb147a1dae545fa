/*
 * Static entry points that the host activity calls from its own lifecycle methods; each one passes
 * the call on to a fixed array of listeners. The array is built once with the class, so every
 * activity shares the same listener instances and whatever state they hold.
 */
package com.lorrafen.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Forwards the lifecycle calls of the app's activities to every wrapper listener, in order.
 */
public final class WrapperAndroid {
    /**
     * Array order is call order: ActivityLogger runs first, then DeeplinkActivityListener, then
     * EasyUtils. An exception thrown by one listener stops the listeners after it.
     */
    private static final IActivityListener[] listeners = {
            new ActivityLogger(), new DeeplinkActivityListener(), new EasyUtils()
    };

    private WrapperAndroid() {
    }

    public static void OnCreate(Activity activity, Bundle savedInstanceState) {
        for (IActivityListener listener : listeners) {
            listener.OnCreate(activity, savedInstanceState);
        }
    }

    public static void OnNewIntent(Activity activity, Intent new_intent) {
        for (IActivityListener listener : listeners) {
            listener.OnNewIntent(activity, new_intent);
        }
    }

    public static void OnPause(Activity activity) {
        for (IActivityListener listener : listeners) {
            listener.OnPause(activity);
        }
    }

    public static void OnResume(Activity activity) {
        for (IActivityListener listener : listeners) {
            listener.OnResume(activity);
        }
    }
}
