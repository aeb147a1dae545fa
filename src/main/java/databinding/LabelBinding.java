/*
 * Wraps a single label row whose root is itself a TextView. The root is stored next to label, and
 * both are given by the caller.
 */
package databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A section label row of the ad preferences list. */
public final class LabelBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView label;

    public LabelBinding(@NonNull TextView rootView, @NonNull TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    /**
     * Returns TextView, the root's real type.
     */
    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
