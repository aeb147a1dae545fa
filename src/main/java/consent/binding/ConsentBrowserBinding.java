/*
 * A hand-written view binding. bind finds the browser's four children by id under the given root,
 * binds the error block through Error.bind, and exposes the views as final fields. Error does the
 * same for the block's message, retry button and reload progress view. Each getRoot returns the
 * view that its bind was given.
 */
package consent.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.cross.logic.puzzle.R;

/**
 * View handles of the consent browser (privacy policy / terms): b the error block, c the progress
 * view, d the toolbar, e the web view.
 */
public final class ConsentBrowserBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Error b;
    @NonNull
    public final View c;
    @NonNull
    public final Toolbar d;
    @NonNull
    public final WebView e;

    /**
     * Private, so instances are created only through bind.
     */
    private ConsentBrowserBinding(@NonNull View rootView, @NonNull Error b, @NonNull View c,
            @NonNull Toolbar d, @NonNull WebView e) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsentBrowserBinding bind(@NonNull View rootView) {
        // The error block is found first, so that Error.bind can look up its children inside the
        // block rather than across the whole layout.
        View error = ViewBindings.findChildViewById(rootView, R.id.eb_consent_browser_error);
        // findChildViewById is generic, so each lookup takes the type of the constructor parameter
        // it fills, such as Toolbar or WebView.
        return new ConsentBrowserBinding(rootView, Error.bind(error),
                ViewBindings.findChildViewById(rootView, R.id.eb_consent_browser_progress),
                ViewBindings.findChildViewById(rootView, R.id.eb_consent_browser_toolbar),
                ViewBindings.findChildViewById(rootView, R.id.eb_consent_browser_webview));
    }

    /** The error block: c the message, d the retry button, e the reload progress view. */
    public static final class Error implements ViewBinding {
        @NonNull
        private final View rootView;
        /**
         * Holds the same view as rootView and getRoot, the error block itself, exposed as a public
         * field so callers can reach it without a method call.
         */
        @NonNull
        public final View root;
        @NonNull
        public final TextView c;
        @NonNull
        public final Button d;
        @NonNull
        public final View e;

        /**
         * rootView is stored twice, as the private field behind getRoot and as the public root.
         */
        private Error(@NonNull View rootView, @NonNull TextView c, @NonNull Button d, @NonNull View e) {
            this.rootView = rootView;
            this.root = rootView;
            this.c = c;
            this.d = d;
            this.e = e;
        }

        @Override
        @NonNull
        public View getRoot() {
            return rootView;
        }

        /**
         * Package-private; the outer bind calls it with the view found under
         * eb_consent_browser_error.
         */
        @NonNull
        static Error bind(@NonNull View rootView) {
            // The lookups search only under the error block's root, so these ids need to be unique
            // only within that block.
            return new Error(rootView,
                    ViewBindings.findChildViewById(rootView, R.id.eb_consent_browser_error_message),
                    ViewBindings.findChildViewById(rootView, R.id.eb_consent_browser_retry),
                    ViewBindings.findChildViewById(rootView, R.id.eb_consent_browser_reload_progress));
        }
    }
}
