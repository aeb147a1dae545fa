/*
 * Gives typed access to the views of one eb_consent_iab_partner_item layout, from its
 * IndeterminateCheckBox and title to the texts, switch and link inside a dropdown section. inflate
 * creates the layout and passes its root to bind, and bind may also be called on a root inflated
 * elsewhere. bind looks up each view in a fixed order, stops at the first one absent and throws a
 * NullPointerException naming that ID. ID constants come from three R classes, so each lookup
 * depends on those fields matching the IDs assigned in the layout.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.sdk.R;
import com.buildware.widget.indeterm.IndeterminateCheckBox;

public final class EbConsentIabPartnerItemBinding implements ViewBinding {
    /**
     * Root of the item, returned by getRoot; bind casts the view it is given to ConstraintLayout
     * before storing it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final IndeterminateCheckBox checkbox;
    @NonNull
    public final ImageView chevron;
    @NonNull
    public final TextView consentPurposes;
    @NonNull
    public final TextView consentPurposesLabel;
    /**
     * A LinearLayout here, while both purpose item bindings type their dropdownContent as
     * ConstraintLayout; the layout must use the matching class or the lookup's cast fails.
     */
    @NonNull
    public final LinearLayout dropdownContent;
    @NonNull
    public final TextView features;
    @NonNull
    public final TextView featuresLabel;
    @NonNull
    public final TextView legIntPurposes;
    @NonNull
    public final TextView legIntPurposesLabel;
    @NonNull
    public final TextView legIntPurposesMessage;
    @NonNull
    public final SwitchCompat legIntSwitch;
    @NonNull
    public final LinearLayout legIntSwitchLayout;
    @NonNull
    public final TextView privacyPolicyLink;
    @NonNull
    public final TextView specialPurposes;
    @NonNull
    public final TextView specialPurposesLabel;
    @NonNull
    public final TextView title;

    /**
     * Private so instances only come from bind after every view has been found; the final fields
     * are therefore never null once built.
     */
    private EbConsentIabPartnerItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull IndeterminateCheckBox checkbox, @NonNull ImageView chevron,
            @NonNull TextView consentPurposes, @NonNull TextView consentPurposesLabel,
            @NonNull LinearLayout dropdownContent, @NonNull TextView features,
            @NonNull TextView featuresLabel, @NonNull TextView legIntPurposes,
            @NonNull TextView legIntPurposesLabel, @NonNull TextView legIntPurposesMessage,
            @NonNull SwitchCompat legIntSwitch, @NonNull LinearLayout legIntSwitchLayout,
            @NonNull TextView privacyPolicyLink, @NonNull TextView specialPurposes,
            @NonNull TextView specialPurposesLabel, @NonNull TextView title) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.chevron = chevron;
        this.consentPurposes = consentPurposes;
        this.consentPurposesLabel = consentPurposesLabel;
        this.dropdownContent = dropdownContent;
        this.features = features;
        this.featuresLabel = featuresLabel;
        this.legIntPurposes = legIntPurposes;
        this.legIntPurposesLabel = legIntPurposesLabel;
        this.legIntPurposesMessage = legIntPurposesMessage;
        this.legIntSwitch = legIntSwitch;
        this.legIntSwitchLayout = legIntSwitchLayout;
        this.privacyPolicyLink = privacyPolicyLink;
        this.specialPurposes = specialPurposes;
        this.specialPurposesLabel = specialPurposesLabel;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentIabPartnerItemBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each break leaves it with id set to the ID just looked up, so only the
        // lookup that failed gets named in the exception below.
        missingId: {
            // checkbox is read from com.applovin.sdk.R, not the app's R, so the lookup finds the
            // view only if that field holds the ID the layout assigned; the search covers the
            // descendants of rootView, not rootView itself.
            id = R.id.checkbox;
            // findChildViewById is generic, so its result is cast to IndeterminateCheckBox on
            // assignment; a view of another class under this ID throws ClassCastException rather
            // than breaking out.
            IndeterminateCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            // The remaining IDs, except title, come from com.unity3d.player.R, the same class that
            // supplies the layout used in inflate.
            id = com.unity3d.player.R.id.chevron;
            ImageView chevron = ViewBindings.findChildViewById(rootView, id);
            if (chevron == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.consentPurposes;
            TextView consentPurposes = ViewBindings.findChildViewById(rootView, id);
            if (consentPurposes == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.consentPurposesLabel;
            TextView consentPurposesLabel = ViewBindings.findChildViewById(rootView, id);
            if (consentPurposesLabel == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.dropdownContent;
            LinearLayout dropdownContent = ViewBindings.findChildViewById(rootView, id);
            if (dropdownContent == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.features;
            TextView features = ViewBindings.findChildViewById(rootView, id);
            if (features == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.featuresLabel;
            TextView featuresLabel = ViewBindings.findChildViewById(rootView, id);
            if (featuresLabel == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.legIntPurposes;
            TextView legIntPurposes = ViewBindings.findChildViewById(rootView, id);
            if (legIntPurposes == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.legIntPurposesLabel;
            TextView legIntPurposesLabel = ViewBindings.findChildViewById(rootView, id);
            if (legIntPurposesLabel == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.legIntPurposesMessage;
            TextView legIntPurposesMessage = ViewBindings.findChildViewById(rootView, id);
            if (legIntPurposesMessage == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.legIntSwitch;
            SwitchCompat legIntSwitch = ViewBindings.findChildViewById(rootView, id);
            if (legIntSwitch == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.legIntSwitchLayout;
            LinearLayout legIntSwitchLayout = ViewBindings.findChildViewById(rootView, id);
            if (legIntSwitchLayout == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.privacyPolicyLink;
            TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyLink == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.specialPurposes;
            TextView specialPurposes = ViewBindings.findChildViewById(rootView, id);
            if (specialPurposes == null) {
                break missingId;
            }

            id = com.unity3d.player.R.id.specialPurposesLabel;
            TextView specialPurposesLabel = ViewBindings.findChildViewById(rootView, id);
            if (specialPurposesLabel == null) {
                break missingId;
            }

            // title comes from androidx.media.R; like checkbox, it resolves only if that field
            // equals the ID given to the title view in this layout.
            id = androidx.media.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reaching this line means every lookup above succeeded; the unchecked cast still
            // requires the layout's root to be a ConstraintLayout.
            return new EbConsentIabPartnerItemBinding((ConstraintLayout) rootView, checkbox,
                    chevron, consentPurposes, consentPurposesLabel, dropdownContent, features,
                    featuresLabel, legIntPurposes, legIntPurposesLabel, legIntPurposesMessage,
                    legIntSwitch, legIntSwitchLayout, privacyPolicyLink, specialPurposes,
                    specialPurposesLabel, title);
        }
        // Converts the numeric ID to its full resource name, for example package:id/title, so the
        // message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EbConsentIabPartnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root gets default layout parameters instead of the ones written for
        // it in the layout file.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentIabPartnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind runs on the detached root; with attachToParent
        // true the root is added next, which requires a non-null parent.
        View root = inflater.inflate(com.unity3d.player.R.layout.eb_consent_iab_partner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
