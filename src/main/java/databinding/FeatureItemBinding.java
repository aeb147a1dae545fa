/*
 * Groups a feature row's views, which are handed in already found. The constructor only stores
 * them, and getRoot returns the row's ConstraintLayout. Callers reach the title, chevron and
 * dropdown parts without further lookups.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** A feature row of the ad preferences list: title, chevron and the dropdown with its text. */
public final class FeatureItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView chevron;
    @NonNull
    public final TextView description;
    /**
     * The learn-more text is its own TextView, apart from the description, so each can be set
     * separately.
     */
    @NonNull
    public final TextView descriptionLearnMore;
    @NonNull
    public final LinearLayout dropdownContent;
    @NonNull
    public final TextView title;

    /**
     * Stores each view as given; linking them to an inflated layout is left to the caller.
     */
    public FeatureItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chevron,
            @NonNull TextView description, @NonNull TextView descriptionLearnMore,
            @NonNull LinearLayout dropdownContent, @NonNull TextView title) {
        this.rootView = rootView;
        this.chevron = chevron;
        this.description = description;
        this.descriptionLearnMore = descriptionLearnMore;
        this.dropdownContent = dropdownContent;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
