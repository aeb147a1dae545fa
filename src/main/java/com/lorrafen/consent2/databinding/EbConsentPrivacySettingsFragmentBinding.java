/*
 * View binding for the privacy-settings layout. bind finds the toolbar and the web view under the
 * root and returns them with the root cast to LinearLayout. Otherwise it throws, naming the first
 * view it could not find.
 */
package com.lorrafen.consent2.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.unity3d.player.R;

/**
 * Typed view handles for the privacy settings screen: its toolbar and the settings web page.
 */
public final class EbConsentPrivacySettingsFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final WebView webview;

    private EbConsentPrivacySettingsFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
            @NonNull WebView webview) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webview = webview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentPrivacySettingsFragmentBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so after a break it names the view
        // that was missing.
        int id;
        // Leaving this labeled block with break skips the return and lands on the throw below.
        // That throw is reached in no other way.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            return new EbConsentPrivacySettingsFragmentBinding((LinearLayout) rootView, toolbar, webview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
