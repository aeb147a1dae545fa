/*
 * Stores the screen's root, its RecyclerView and its toolbar, which are handed in already found.
 * Callers reach the root only through getRoot.
 */
package consent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * View handles of the purpose "learn more" screen; nordavia.FragmentBinder finds the views.
 */
public final class PurposeLearnMoreFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Nothing is checked here; a null given from Java despite the annotations is stored and fails
     * later, when the field is used.
     */
    public PurposeLearnMoreFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
