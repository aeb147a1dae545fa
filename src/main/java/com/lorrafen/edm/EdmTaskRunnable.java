/*
 * Runnable dispatching on kind. Kind 0 fills a String[] through AppUtils.fetchAdjustIdInto, which
 * is how GetAdjustIdAsync's loader thread runs. Kind 1 calls a() on its target, and any other
 * value fires an MRAIDView state-change event.
 */
package com.lorrafen.edm;

import com.lormetix.adn.j.b_2;

import net.pubnative.lite.sdk.mraid.MRAIDView;

/**
 * Runs one of several queued tasks on its target, chosen by kind.
 */
public final class EdmTaskRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public EdmTaskRunnable(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void run() {
        // A target whose type does not match its kind fails with ClassCastException when run
        // executes.
        switch (kind) {
            case 0: {
                AppUtils.fetchAdjustIdInto((String[]) target);
                return;
            }
            case 1: {
                ((b_2.a_2) target).a();
                return;
            }
            default:
                ((MRAIDView) target).fireStateChangeEvent();
                return;
        }
    }
}
