/*
 * Runnable dispatching on kind, where target must have the type that kind expects. Kind 0 passes
 * an Activity to CoreUnityUtils.runForActivity, kind 1 passes a FileLoader to FileLoader.a, and
 * kind 2 calls a() on its target. Any other value closes an MRAIDView.
 */
package com.lorrafen.core;

import android.app.Activity;

import com.smaato.sdk.ng.vpaid.helpers.FileLoader;

import net.pubnative.lite.sdk.mraid.MRAIDView;

/**
 * Runs one of several queued tasks on its target, chosen by kind.
 */
public final class CoreTaskRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public CoreTaskRunnable(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void run() {
        // A target of the wrong type for its kind fails with ClassCastException only when run
        // executes, not at construction.
        switch (kind) {
            case 0: {
                CoreUnityUtils.runForActivity((Activity) target);
                return;
            }
            case 1: {
                FileLoader.a((FileLoader) target);
                return;
            }
            case 2: {
                ((com.lormetix.adn.j.b_2) target).a();
                return;
            }
            default:
                ((MRAIDView) target).close();
                return;
        }
    }
}
