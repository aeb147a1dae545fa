/*
 * Gives typed access to the views of one eb_consent_purpose_group_item layout, including a
 * RecyclerView named purposesList inside a dropdown section. inflate builds the layout and passes
 * its root to bind, which can also bind a root inflated elsewhere. bind finds each view in a fixed
 * order and throws a NullPointerException naming the first ID it cannot find.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.sdk.R;
import com.buildware.widget.indeterm.IndeterminateCheckBox;

public final class EbConsentPurposeGroupItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final IndeterminateCheckBox checkbox;
    @NonNull
    public final ImageView chevron;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView descriptionLearnMore;
    @NonNull
    public final ConstraintLayout dropdownContent;
    /**
     * Only referenced here; this binding sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView purposesList;
    @NonNull
    public final TextView title;

    private EbConsentPurposeGroupItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull IndeterminateCheckBox checkbox, @NonNull ImageView chevron,
            @NonNull TextView description, @NonNull TextView descriptionLearnMore,
            @NonNull ConstraintLayout dropdownContent, @NonNull RecyclerView purposesList,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.chevron = chevron;
        this.description = description;
        this.descriptionLearnMore = descriptionLearnMore;
        this.dropdownContent = dropdownContent;
        this.purposesList = purposesList;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentPurposeGroupItemBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves this block with id still naming the failed lookup, which the code
        // after the block reports.
        missingId: {
            // checkbox comes from com.applovin.sdk.R and title from androidx.media.R; each lookup
            // succeeds only if that field matches the ID used in the layout.
            id = R.id.checkbox;
            IndeterminateCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.chevron;
            ImageView chevron = ViewBindings.findChildViewById(rootView, id);
            if (chevron == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.descriptionLearnMore;
            TextView descriptionLearnMore = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLearnMore == null) {
                break missingId;
            }

            // This ID is dropdown_content with an underscore, unlike the dropdownContent ID used
            // by the other item bindings; the field keeps the camel-case name either way.
            id = com.unity3d.player.R.id.dropdown_content;
            ConstraintLayout dropdownContent = ViewBindings.findChildViewById(rootView, id);
            if (dropdownContent == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.purposesList;
            // The generic lookup casts to RecyclerView on assignment, so a view of another class
            // under this ID throws ClassCastException instead of reaching the missing-view error
            // below.
            RecyclerView purposesList = ViewBindings.findChildViewById(rootView, id);
            if (purposesList == null) {
                break missingId;
            }

            id = androidx.media.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new EbConsentPurposeGroupItemBinding((ConstraintLayout) rootView, checkbox,
                    chevron, description, descriptionLearnMore, dropdownContent, purposesList,
                    title);
        }
        // getResourceName gives the full package:id/entry name of the missing ID for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EbConsentPurposeGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentPurposeGroupItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; when attachToParent is true the root is added afterwards, so the
        // parent must then be non-null.
        View root = inflater.inflate(com.unity3d.player.R.layout.eb_consent_purpose_group_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
