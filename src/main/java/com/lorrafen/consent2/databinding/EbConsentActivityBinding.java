/*
 * Gives typed access to the views of the eb_consent_activity layout, so callers need no lookups by
 * ID. An instance comes from inflate, which builds the layout and hands its root to bind, or from
 * bind called directly on a root that is already inflated. bind finds each required child in a
 * fixed order and passes the container and both splash children to their own binding classes. It
 * throws a NullPointerException naming the first ID it cannot find.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.unity3d.player.R;

public final class EbConsentActivityBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, and typed as ConstraintLayout because bind
     * casts the root to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView bg;
    @NonNull
    public final EbConsentFragmentContainerBinding container;
    @NonNull
    public final EbConsentEasySplashBinding easySplash;
    @NonNull
    public final EbConsentEasySplashDarkBinding easySplashDark;
    @NonNull
    public final View placeholderBg;

    private EbConsentActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
            @NonNull EbConsentFragmentContainerBinding container, @NonNull EbConsentEasySplashBinding easySplash,
            @NonNull EbConsentEasySplashDarkBinding easySplashDark, @NonNull View placeholderBg) {
        this.rootView = rootView;
        this.bg = bg;
        this.container = container;
        this.easySplash = easySplash;
        this.easySplashDark = easySplashDark;
        this.placeholderBg = placeholderBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block while id still holds the ID just
        // searched, so the code after the block reports exactly that one; only a run in which
        // every view is found reaches the return.
        missingId: {
            id = R.id.bg;
            ImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.container;
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            // The container child is bound through its own binding class, so its inner views are
            // reached as fields of container rather than here.
            EbConsentFragmentContainerBinding containerBinding = EbConsentFragmentContainerBinding.bind(container);

            id = R.id.easySplash;
            View easySplash = ViewBindings.findChildViewById(rootView, id);
            if (easySplash == null) {
                break missingId;
            }
            EbConsentEasySplashBinding easySplashBinding = EbConsentEasySplashBinding.bind(easySplash);

            id = R.id.easySplashDark;
            View easySplashDark = ViewBindings.findChildViewById(rootView, id);
            if (easySplashDark == null) {
                break missingId;
            }
            EbConsentEasySplashDarkBinding easySplashDarkBinding = EbConsentEasySplashDarkBinding.bind(easySplashDark);

            id = R.id.placeholderBg;
            View placeholderBg = ViewBindings.findChildViewById(rootView, id);
            if (placeholderBg == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose root is not a ConstraintLayout
            // fails here with ClassCastException.
            return new EbConsentActivityBinding((ConstraintLayout) rootView, bg, containerBinding,
                    easySplashBinding, easySplashDarkBinding, placeholderBg);
        }
        // getResourceName turns the numeric ID into its full name, of the form package:id/entry,
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EbConsentActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout parameters written on the root in the layout file are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; the root is attached below when asked,
        // so attachToParent true needs a non-null parent or addView fails.
        View root = inflater.inflate(R.layout.eb_consent_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
