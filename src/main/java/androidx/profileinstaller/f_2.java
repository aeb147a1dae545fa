/*
 * Runnable holding a target and a type code, but run reads only the target. It always treats the
 * target as a TemplateActivity and resets that activity's system bars through the compat insets
 * controller.
 */
package androidx.profileinstaller;

import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.lorrafen.template.TemplateActivity;

/**
 * Runs one of several actions on {@link #c}, chosen by {@link #b}. Only TemplateActivity's (type 1)
 * is held here: it shows the status bar and hides the navigation bar, which comes back on a swipe.
 */
public final class f_2 implements Runnable {
    public final int b;
    public final Object c;

    public f_2(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final void run() {
        // The cast requires a TemplateActivity target whatever type was given; any other object
        // makes run throw ClassCastException.
        Window window = ((TemplateActivity) this.c).getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.show(WindowInsetsCompat.Type.statusBars());
        controller.hide(WindowInsetsCompat.Type.navigationBars());
        // After a swipe the hidden navigation bar shows only for a while, then hides again by
        // itself.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
