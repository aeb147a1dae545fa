package app.ui;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.lorrafen.template.TemplateActivity;

/**
 * On each insets pass, makes the status bar visible if it is hidden. On API 31 and above it also
 * hides a visible navigation bar and sets it to reappear temporarily on swipe. It then hands the
 * insets to the view's own handling, so default inset processing still happens.
 */
public final class InsetsListener implements android.view.View.OnApplyWindowInsetsListener {
    public final TemplateActivity activity;

    public InsetsListener(TemplateActivity templateActivity) {
        this.activity = templateActivity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        WindowInsetsController insetsController;
        int i = TemplateActivity.DEFAULT_FLAGS;
        insetsController = this.activity.getWindow().getInsetsController();
        // Without a controller, no bar is changed, but the insets are still passed on below.
        if (insetsController != null) {
            if (!windowInsets.isVisible(WindowInsets.Type.statusBars())) {
                insetsController.show(WindowInsets.Type.statusBars());
            }
            // The navigation bar is changed only while it is visible, so later passes with it
            // already hidden leave it alone.
            if (Build.VERSION.SDK_INT >= 31 && windowInsets.isVisible(WindowInsets.Type.navigationBars())) {
                insetsController.hide(WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
        return view.onApplyWindowInsets(windowInsets);
    }
}
