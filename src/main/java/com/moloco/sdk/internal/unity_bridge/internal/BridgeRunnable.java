/*
 * Wraps one of three unrelated deferred actions in a single Runnable, chosen by kind, so a target
 * and its argument can be queued and run later. The constructor only stores the three values, and
 * run dispatches on kind each time it is called.
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import android.graphics.SurfaceTexture;

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;

import kotlin.Unit;

import io.bidmachine.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import iz.m;

import async.bridge.t;

public final class BridgeRunnable implements Runnable {
    // Selects which of the shared tasks this runnable performs.
    public final int kind;
    /**
     * Its runtime type must match the cast that run applies for the chosen kind, or run throws
     * ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public BridgeRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LoadCallbackNotifier.notifyCallback((MolocoUnityLoadCallback) target, (String) argument);
                return;
            case 1:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) target, (SurfaceTexture) argument);
                return;
            // Every kind other than 0 or 1 lands here and calls C on the target with the argument
            // and Unit.INSTANCE.
            default:
                ((m) target).C((t) argument, Unit.INSTANCE);
                return;
        }
    }
}
