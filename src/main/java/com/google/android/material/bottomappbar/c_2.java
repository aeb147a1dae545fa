/*
 * A Runnable holding a target object and an int. Running it casts the target to TemplateActivity
 * and makes that activity's window status bar transparent.
 */
package com.google.android.material.bottomappbar;

import android.graphics.Color;

import com.lorrafen.template.TemplateActivity;

/**
 * Runs one of several actions on {@link #c}, chosen by {@link #b}. Only TemplateActivity's (type 1)
 * is held here: a transparent status bar, so the game draws behind it.
 */
public final class c_2 implements Runnable {
    public final int b;
    public final Object c;

    public c_2(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    /**
     * A target of any other class throws ClassCastException here.
     */
    @Override
    public final void run() {
        ((TemplateActivity) this.c).getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
