/*
 * Runs the Unity player activity, passes its create, new-intent, pause and resume events to
 * WrapperAndroid, and sets window flags so the layout can extend past the status bar. After
 * create, on resume and on each focus gain, it posts an f_2 task to the decor view. On pause it
 * first saves the status bar colour and the light-bar bit, then marks the activity paused. Inset
 * changes go to InsetsListener on API 30 and later, and to UiVisibilityListener on older versions.
 * When Unity quits, the whole process is killed.
 */
package com.lorrafen.template;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.profileinstaller.f_2;

import com.lorrafen.wrappers.WrapperAndroid;
import com.google.android.material.bottomappbar.c_2;
import com.unity3d.player.UnityPlayerActivity;

import app.ui.InsetsListener;
import app.ui.UiVisibilityListener;

public class TemplateActivity extends UnityPlayerActivity {
    public static final int DEFAULT_FLAGS;
    public int savedStatusBarColor = 0;
    public boolean paused = false;
    public int savedSystemUiVisibility = 0;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onCreate(Bundle saved_instance_state) {
        super.onCreate(saved_instance_state);
        this.runOnUiThread(new c_2(this, 1));
        Window window = this.getWindow();
        // FLAG_FULLSCREEN
        window.clearFlags(0x400);
        WrapperAndroid.OnCreate(this, saved_instance_state);
        Window window2 = this.getWindow();
        // FLAG_TRANSLUCENT_STATUS
        window2.clearFlags(0x4000000);
        Window window3 = this.getWindow();
        // FLAG_LAYOUT_NO_LIMITS
        window3.addFlags(0x200);
        Window window4 = this.getWindow();
        View decor = window4.getDecorView();
        // Posting to the decor view runs the f_2 task on the UI thread after onCreate returns,
        // once the flag changes above are in place.
        decor.post(new f_2(this, 1));
        View view2 = this.getWindow().getDecorView();
        // System UI visibility callbacks are deprecated from API 30, so only older devices
        // register the visibility listener.
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsListener insets = new InsetsListener(this);
            view2.setOnApplyWindowInsetsListener(insets);
        }
        else {
            View.OnSystemUiVisibilityChangeListener listener = new UiVisibilityListener(this, view2);
            view2.setOnSystemUiVisibilityChangeListener(listener);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        WrapperAndroid.OnNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public final void onPause() {
        View decor = this.getWindow().getDecorView();
        // These values are read before WrapperAndroid and super.onPause run, so they show the
        // window before either of them handles the pause.
        this.savedStatusBarColor = this.getWindow().getStatusBarColor();
        // Keep only the light status bar bit
        this.savedSystemUiVisibility = decor.getSystemUiVisibility() & 0x2000;
        this.paused = true;
        WrapperAndroid.OnPause(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        WrapperAndroid.OnResume(this);
        super.onResume();
        View view = this.getWindow().getDecorView();
        view.post(new f_2(this, 1));
    }

    @Override
    public final void onUnityPlayerQuitted() {
        // Ends the whole process rather than just finishing this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View decor = this.getWindow().getDecorView();
            decor.post(new f_2(this, 1));
        }
    }
}
