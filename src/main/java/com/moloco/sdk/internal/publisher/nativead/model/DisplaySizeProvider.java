/*
 * Chooses by kind: 0 returns NativeModel.computeLazyValue for the held model, and any other kind
 * reads the default display's physical resolution through DisplayManager.
 */
package com.moloco.sdk.internal.publisher.nativead.model;

import android.hardware.display.DisplayManager;
import android.view.Display;

import hf.h;

import kotlin.jvm.functions.Function0;

public final class DisplaySizeProvider implements Function0 {
    public final int kind;
    public final Object holder;

    public DisplaySizeProvider(Object context, int kind) {
        this.kind = kind;
        this.holder = context;
    }

    @Override
    public final Object invoke() {
        switch (kind){
            case 0:
                return NativeModel.computeLazyValue((NativeModel) holder);
        }
        // Display 0 is Display.DEFAULT_DISPLAY and getDisplay may return null; each side is
        // checked apart, so a 1080 by 2400 panel gives "1080x2400" while a missing display gives
        // "nullxnull".
        Display display = ((h) holder).a.getSystemService(DisplayManager.class).getDisplay(0);
        // Physical resolution as "widthxheight"; a missing display or mode yields "null"
        return (display != null && display.getMode() != null ? Integer.valueOf(display.getMode().getPhysicalWidth()) : null)
                + "x"
                + (display != null && display.getMode() != null ? Integer.valueOf(display.getMode().getPhysicalHeight()) : null);
    }
}
