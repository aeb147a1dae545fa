/*
 * A zero-argument function whose result depends on type. For 0 it turns the held OrtbNativeModel
 * into a native ad through NativeAdFactory. For any other value it builds a
 * BrowserViewModelFactory from the held BrowserFragment. source must match type, or the cast
 * throws.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.internal.ortb.model.OrtbNativeModel;

import app.browser.BrowserFragment;
import app.browser.BrowserViewModelFactory;

import kotlin.jvm.functions.Function0;

public final class NativeArgsProvider implements Function0 {
    public final int type;
    public final Object source;

    public NativeArgsProvider(Object fragment, int type) {
        this.type = type;
        this.source = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.type){
            case 0:
                return NativeAdFactory.fromOrtbModel((OrtbNativeModel) source);
        }
        BrowserFragment fragment = (BrowserFragment) source;
        String url;
        String title;
        // A missing KEY_URL or KEY_TITLE becomes an empty string, and requireArguments throws if
        // the fragment has no arguments bundle.
        return new BrowserViewModelFactory(
                (url = fragment.requireArguments().getString("KEY_URL")) != null ? url : "",
                (title = fragment.requireArguments().getString("KEY_TITLE")) != null ? title : "",
                fragment.navigator,
                fragment.resourceProvider
        );
    }
}
