/*
 * Gives typed access to the views of one eb_consent_purpose_item layout: an IndeterminateCheckBox,
 * title, chevron, description texts, a dropdown ConstraintLayout and a SwitchCompat with its label
 * views. inflate builds the layout and hands its root to bind, and bind may also be called on a
 * root inflated elsewhere. bind looks up each view in a fixed order, and the first one missing
 * ends it with a NullPointerException naming that ID.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.sdk.R;
import com.buildware.widget.indeterm.IndeterminateCheckBox;

public final class EbConsentPurposeItemBinding implements ViewBinding {
    /**
     * Root of the item, stored after bind casts it to ConstraintLayout and returned by getRoot.
     */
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
    /**
     * Typed ConstraintLayout, as in the purpose group binding, whereas the IAB partner binding
     * uses a LinearLayout for its dropdownContent.
     */
    @NonNull
    public final ConstraintLayout dropdownContent;
    @NonNull
    public final TextView legIntLabel;
    @NonNull
    public final SwitchCompat legIntSwitch;
    @NonNull
    public final TextView legIntSwitchLabel;
    @NonNull
    public final TextView title;

    /**
     * Private so the only way to build one is through bind, after every lookup has succeeded.
     */
    private EbConsentPurposeItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull IndeterminateCheckBox checkbox, @NonNull ImageView chevron,
            @NonNull TextView description, @NonNull TextView descriptionLearnMore,
            @NonNull ConstraintLayout dropdownContent, @NonNull TextView legIntLabel,
            @NonNull SwitchCompat legIntSwitch, @NonNull TextView legIntSwitchLabel,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.chevron = chevron;
        this.description = description;
        this.descriptionLearnMore = descriptionLearnMore;
        this.dropdownContent = dropdownContent;
        this.legIntLabel = legIntLabel;
        this.legIntSwitch = legIntSwitch;
        this.legIntSwitchLabel = legIntSwitchLabel;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentPurposeItemBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a break leaves it with id holding the ID that was not found, and the
        // message after the block names it.
        missingId: {
            // checkbox is read from com.applovin.sdk.R; the lookup succeeds only if that field
            // equals the ID assigned in this layout.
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

            // This item's ID is dropdownContent, while the purpose group item looks up
            // dropdown_content.
            id = com.unity3d.player.R.id.dropdownContent;
            ConstraintLayout dropdownContent = ViewBindings.findChildViewById(rootView, id);
            if (dropdownContent == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.legIntLabel;
            TextView legIntLabel = ViewBindings.findChildViewById(rootView, id);
            if (legIntLabel == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.legIntSwitch;
            // The cast to SwitchCompat happens on assignment; a different view class under this ID
            // throws ClassCastException rather than the missing-view error.
            SwitchCompat legIntSwitch = ViewBindings.findChildViewById(rootView, id);
            if (legIntSwitch == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.legIntSwitchLabel;
            TextView legIntSwitchLabel = ViewBindings.findChildViewById(rootView, id);
            if (legIntSwitchLabel == null) {
                break missingId;
            }

            // title is read from androidx.media.R, under the same rule that its value must match
            // the ID in the layout.
            id = androidx.media.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new EbConsentPurposeItemBinding((ConstraintLayout) rootView, checkbox, chevron,
                    description, descriptionLearnMore, dropdownContent, legIntLabel, legIntSwitch,
                    legIntSwitchLabel, title);
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EbConsentPurposeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the layout file are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentPurposeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout comes from com.unity3d.player.R and is inflated detached; attachToParent true
        // requires a non-null parent for the addView call.
        View root = inflater.inflate(com.unity3d.player.R.layout.eb_consent_purpose_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
