/*
 * Lifecycle callbacks that WrapperAndroid passes to each listener in its fixed array. Every
 * listener implements all four methods and leaves the ones it doesn't need empty.
 */
package com.lorrafen.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A wrapper that follows the lifecycle of the app's activities through WrapperAndroid.
 */
public interface IActivityListener {
    void OnCreate(Activity activity, Bundle savedInstanceState);

    void OnNewIntent(Activity activity, Intent new_intent);

    void OnPause(Activity activity);

    void OnResume(Activity activity);
}
