/*
 * Inflates one purpose row and keeps its views, each found once by id. inflate is the only way in,
 * because the constructor is private. The nested purposes RecyclerView lets a row list further
 * purposes inside its dropdown.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.cross.logic.puzzle.R;

/**
 * A purpose row of the ad preferences list (single purpose, group or special purpose): title,
 * switch, chevron and the dropdown with the description, learn-more link and nested purposes.
 */
public final class PurposeItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final SwitchCompat toggle;
    @NonNull
    public final ImageView chevron;
    @NonNull
    public final View dropdownContent;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView learnMore;
    @NonNull
    public final RecyclerView purposes;

    /**
     * Each lookup runs once here, so later code reuses the references instead of searching the
     * view tree again.
     */
    private PurposeItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.toggle = rootView.findViewById(R.id.toggle);
        this.chevron = rootView.findViewById(R.id.chevron);
        this.dropdownContent = rootView.findViewById(R.id.dropdownContent);
        this.description = rootView.findViewById(R.id.description);
        this.learnMore = rootView.findViewById(R.id.learnMore);
        this.purposes = rootView.findViewById(R.id.purposes);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PurposeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so parent only supplies the layout params and the row is not
        // added to it here. With a null parent, no parent layout params are applied.
        return new PurposeItemBinding(inflater.inflate(R.layout.eb_consent_ad_prefs_purpose_item, parent, false));
    }
}
