/*
 * Wraps one inflated header row whose root view is the text view itself, so the binding has one
 * view under two names.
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
 * A header row of the purpose "learn more" list: the row is its one text view.
 */
public final class PurposeLearnMoreHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView text;

    private PurposeLearnMoreHeaderBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
        // text and rootView are the same object, so changing one changes the other.
        this.text = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static PurposeLearnMoreHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.eb_consent_purpose_learn_more_header, parent, attachToParent);
        // With a non-null parent and attachToParent true, inflate returns the parent rather than
        // the row, so this cast holds only for false or a null parent.
        return new PurposeLearnMoreHeaderBinding((TextView) root);
    }
}
