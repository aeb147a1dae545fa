/*
 * View binding for the app-block layout. bind looks up the icon and the close button under the
 * given root and wraps them together with the root cast to FrameLayout. It fails at once when
 * either view is absent.
 */
package com.lorrafen.consent2.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.cross.logic.puzzle.R;

/**
 * View handles of the app-block screen: the app's icon and the close button.
 */
public final class EbConsentBlockAppFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView appIcon;
    @NonNull
    public final Button closeButton;

    private EbConsentBlockAppFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView appIcon,
            @NonNull Button closeButton) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentBlockAppFragmentBinding bind(@NonNull View rootView) {
        ImageView appIcon = ViewBindings.findChildViewById(rootView, R.id.appIcon);
        Button closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        // Both lookups run before this check. When both views are missing, the message names
        // appIcon because it is tested first. The root cast throws ClassCastException if the
        // layout root is not a FrameLayout.
        if (appIcon == null || closeButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(appIcon == null ? R.id.appIcon : R.id.closeButton));
        }
        return new EbConsentBlockAppFragmentBinding((FrameLayout) rootView, appIcon, closeButton);
    }
}
