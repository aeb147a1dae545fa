/*
 * Inflates one vendor row and finds its title and consentState text views by id inside it. The
 * row's root is kept as a plain View, so the layout may use any root type.
 */
package consent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.cross.logic.puzzle.R;

/**
 * A vendor row of the purpose "learn more" list: its name and its consent label.
 */
public final class PurposeLearnMoreVendorBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView consentState;

    private PurposeLearnMoreVendorBinding(@NonNull View rootView, @NonNull TextView title,
            @NonNull TextView consentState) {
        this.rootView = rootView;
        this.title = title;
        this.consentState = consentState;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PurposeLearnMoreVendorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.eb_consent_purpose_learn_more_vendor, parent, attachToParent);
        // findViewById returns null when an id is absent, and that null is stored despite the
        // NonNull fields. With attachToParent true, root is the parent, so the search covers the
        // parent's whole subtree.
        return new PurposeLearnMoreVendorBinding(root, root.findViewById(R.id.title),
                root.findViewById(R.id.consentState));
    }
}
