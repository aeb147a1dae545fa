// Stand-in for SafeDK's com.safedk.android.analytics.brandsafety.DetectTouchUtils (not served; SafeDK is not
// rebuilt). SafeDK records touches on ad views for its brand-safety reports; the stand-in records nothing.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

public final class DetectTouchUtils {
    private DetectTouchUtils() {}

    public static void viewOnTouch(String sdkPackageName, View view, MotionEvent event) {}
}
