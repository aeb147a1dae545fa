/*
 * Holds the select-all card's root, card and text views as they are given; getRoot returns the
 * CardView root.
 */
package databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** The select-all card of the ad preferences list. */
public final class SelectAllBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;
    /**
     * root and card are separate fields, though a caller may pass the same CardView for both.
     */
    @NonNull
    public final CardView card;
    @NonNull
    public final TextView text;

    public SelectAllBinding(@NonNull CardView rootView, @NonNull CardView card, @NonNull TextView text) {
        this.rootView = rootView;
        this.card = card;
        this.text = text;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }
}
