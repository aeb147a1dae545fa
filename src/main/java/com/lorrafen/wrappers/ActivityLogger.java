/*
 * Logs each lifecycle callback it receives at debug level under the tag "[wrapper]".
 */
package com.lorrafen.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLogger implements IActivityListener {
    /**
     * The message is the callback name, a colon, then the full class name, e.g. "OnPause:
     * a.b.Main".
     */
    private void Log(Activity activity, String message) {
        StringBuilder send = new StringBuilder();
        send.append(message);
        send.append(": ");
        Class<?> cls = activity.getClass();
        String className = cls.getName();
        send.append(className);
        String stringBuilder = send.toString();
        android.util.Log.d("[wrapper]", stringBuilder);
    }

    @Override
    public void OnCreate(Activity activity, Bundle savedInstanceState) {
        this.Log(activity, "OnCreate");
    }

    @Override
    public void OnNewIntent(Activity activity, Intent new_intent) {
        this.Log(activity, "OnNewIntent");
    }

    @Override
    public void OnPause(Activity activity) {
        this.Log(activity, "OnPause");
    }

    @Override
    public void OnResume(Activity activity) {
        this.Log(activity, "OnResume");
    }
}
