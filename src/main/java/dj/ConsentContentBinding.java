/*
 * Binds the consent content layout, its root FrameLayout and the fragment container inside it;
 * ConsentActivityBinding reaches it through its content field.
 */
package dj;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.cross.logic.puzzle.R;

/**
 * View handles for the consent content (layout eb_consent_content): the container the consent
 * screens' fragments are shown in.
 */
public final class ConsentContentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FragmentContainerView fragmentContainer;

    private ConsentContentBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsentContentBinding bind(@NonNull View rootView) {
        // The container must be a descendant of rootView; if it is absent, binding throws with the
        // resource name, and a root that is not a FrameLayout fails the cast below.
        int id = R.id.fragmentContainer;
        FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new ConsentContentBinding((FrameLayout) rootView, fragmentContainer);
    }
}
