/*
 * Binds the views of the consent activity layout to typed fields, either by inflating the layout
 * or by looking the views up under a root that already exists. The nested content view is bound
 * through ConsentContentBinding, so the container it requires is checked in the same pass. A
 * required view that cannot be found stops binding with an exception naming its resource, and the
 * root must be a FrameLayout.
 */
package dj;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.cross.logic.puzzle.R;

/**
 * View handles for the consent activity layout (eb_consent_activity): the background image, the
 * content with the fragment container, and the progress overlay.
 */
public final class ConsentActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView consentBackground;
    @NonNull
    public final ConsentContentBinding content;
    @NonNull
    public final FrameLayout progressOverlay;

    private ConsentActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView consentBackground,
            @NonNull ConsentContentBinding content, @NonNull FrameLayout progressOverlay) {
        this.rootView = rootView;
        this.consentBackground = consentBackground;
        this.content = content;
        this.progressOverlay = progressOverlay;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsentActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a window or parent itself.
        return bind(inflater.inflate(R.layout.eb_consent_activity, null, false));
    }

    @NonNull
    public static ConsentActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before it searches, so an early exit names the first view that was
        // not found; views are searched among the descendants of rootView, not the root itself.
        missingId: {
            id = R.id.consentBackground;
            ImageView consentBackground = ViewBindings.findChildViewById(rootView, id);
            if (consentBackground == null) {
                break missingId;
            }
            id = R.id.content;
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            ConsentContentBinding contentBinding = ConsentContentBinding.bind(content);
            id = R.id.progressOverlay;
            FrameLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
            if (progressOverlay == null) {
                break missingId;
            }
            return new ConsentActivityBinding((FrameLayout) rootView, consentBackground, contentBinding, progressOverlay);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
