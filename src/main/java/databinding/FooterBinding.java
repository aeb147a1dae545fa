/*
 * Pairs the footer row's root with its partners card. Both are passed in, and getRoot returns the
 * ConstraintLayout type, so no cast is needed.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The ad preferences list's footer row: the partners card. */
public final class FooterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Typed as CardView, which gives callers card-specific setters without a cast.
     */
    @NonNull
    public final CardView partners;

    public FooterBinding(@NonNull ConstraintLayout rootView, @NonNull CardView partners) {
        this.rootView = rootView;
        this.partners = partners;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
