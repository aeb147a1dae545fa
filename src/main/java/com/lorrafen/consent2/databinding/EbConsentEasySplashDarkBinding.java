/*
 * Wraps the root of the eb_consent_easy_splash_dark layout; no child views are bound, so getRoot
 * is the only view this binding exposes. inflate builds the layout and passes it to bind, which
 * casts the root to ConstraintLayout.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.unity3d.player.R;

import java.util.Objects;

public final class EbConsentEasySplashDarkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private EbConsentEasySplashDarkBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentEasySplashDarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentEasySplashDarkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; when attachToParent is true the root is added to parent afterwards,
        // so parent must then be non-null.
        View root = inflater.inflate(R.layout.eb_consent_easy_splash_dark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentEasySplashDarkBinding bind(@NonNull View rootView) {
        // With no child lookups that could fail, this explicit check is what rejects a null root
        // before the cast.
        Objects.requireNonNull(rootView, "rootView");

        return new EbConsentEasySplashDarkBinding((ConstraintLayout) rootView);
    }
}
