/*
 * Reacts to system UI visibility changes for the activity's decor view. It counts the window as
 * fullscreen when bit 4 is set in the new visibility or the window flags contain 1024; otherwise
 * it changes nothing. When fullscreen, it clears window flags 1024 and 67108864 and adds
 * Integer.MIN_VALUE. It then writes a new decor visibility built from the incoming value or, while
 * paused, from the activity's saved visibility and status bar color.
 */
package app.ui;

import android.view.View;

import com.lorrafen.template.TemplateActivity;

public final class UiVisibilityListener implements android.view.View.OnSystemUiVisibilityChangeListener {
    public final TemplateActivity activity;
    public final View decorView;

    public UiVisibilityListener(TemplateActivity templateActivity, View view) {
        this.activity = templateActivity;
        this.decorView = view;
    }

    @Override
    public final void onSystemUiVisibilityChange(int i) {
        boolean fullscreen;
        int defaultFlags = TemplateActivity.DEFAULT_FLAGS;

        if ((i & 4) != 0) {
            fullscreen = true;
        } else {
            fullscreen = false;
        }
        TemplateActivity templateActivity = this.activity;
        // Either source is enough, so a window flagged 1024 is handled even when bit 4 is clear.
        if (fullscreen || (templateActivity.getWindow().getAttributes().flags & 1024) != 0) {
            fullscreen = true;
        } else {
            fullscreen = false;
        }
        if (fullscreen) {
            // When paused, the saved value replaces the incoming one; otherwise only bit 8192 is
            // kept, for example 8196 becomes 8192 and the view then gets 8192 | 4866 = 13058.
            if (templateActivity.paused) {
                i = templateActivity.savedSystemUiVisibility;
            } else {
                i &= 8192;
            }
            templateActivity.getWindow().clearFlags(1024);
            templateActivity.getWindow().clearFlags(67108864);
            templateActivity.getWindow().addFlags(Integer.MIN_VALUE);
            // The saved status bar color is restored only while paused; when running, the current
            // color is left as it is.
            if (templateActivity.paused) {
                templateActivity.getWindow().setStatusBarColor(templateActivity.savedStatusBarColor);
            }
            // Keeps the navigation bar hidden in sticky immersive mode while the status bar stays visible
            this.decorView.setSystemUiVisibility(i | 4866);
        }
    }
}
