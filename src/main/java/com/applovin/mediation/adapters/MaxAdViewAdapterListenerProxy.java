/*
 * Wraps an ad view adapter listener and forwards each callback unchanged, except the loaded
 * callback that takes a Bundle, which first writes the bidding flag given at construction into a
 * nested "publisher_extra_info" bundle. An adapter can be handed this proxy in place of the real
 * listener so the flag travels with every load reported through that overload.
 */
package com.applovin.mediation.adapters;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;

class MaxAdViewAdapterListenerProxy implements MaxAdViewAdapterListener {

    final MaxAdViewAdapterListener listener;
    /**
     * Must be non-null by the time onAdViewAdLoaded(View, Bundle) runs, because putBoolean unboxes
     * it there.
     */
    final Boolean isBiddingAd;

    public MaxAdViewAdapterListenerProxy(MaxAdViewAdapterListener listener, Boolean isBiddingAd) {
        this.listener = listener;
        this.isBiddingAd = isBiddingAd;
    }

    @Override
    public void onAdViewAdClicked() {
        this.listener.onAdViewAdClicked();
    }

    @Override
    public void onAdViewAdCollapsed() {
        this.listener.onAdViewAdCollapsed();
    }

    @Override
    public void onAdViewAdDisplayFailed(final MaxAdapterError adapterError) {
        this.listener.onAdViewAdDisplayFailed(adapterError);
    }

    @Override
    public void onAdViewAdDisplayed() {
        this.listener.onAdViewAdDisplayed();
    }

    @Override
    public void onAdViewAdExpanded() {
        this.listener.onAdViewAdExpanded();
    }

    @Override
    public void onAdViewAdHidden() {
        this.listener.onAdViewAdHidden();
    }

    @Override
    public void onAdViewAdLoadFailed(final MaxAdapterError adapterError) {
        this.listener.onAdViewAdLoadFailed(adapterError);
    }

    @Override
    public void onAdViewAdLoaded(final View view) {
        // Unlike the Bundle overload below, this load callback forwards no bidding flag.
        this.listener.onAdViewAdLoaded(view);
    }

    @Override
    public void onAdViewAdClicked(@Nullable final Bundle extraInfo) {
        this.listener.onAdViewAdClicked(extraInfo);
    }

    @Override
    public void onAdViewAdCollapsed(@Nullable final Bundle extraInfo) {
        this.listener.onAdViewAdCollapsed(extraInfo);
    }

    @Override
    public void onAdViewAdDisplayFailed(final MaxAdapterError adapterError, @Nullable final Bundle extraInfo) {
        this.listener.onAdViewAdDisplayFailed(adapterError, extraInfo);
    }

    @Override
    public void onAdViewAdDisplayed(@Nullable final Bundle extraInfo) {
        this.listener.onAdViewAdDisplayed(extraInfo);
    }

    @Override
    public void onAdViewAdExpanded(@Nullable final Bundle extraInfo) {
        this.listener.onAdViewAdExpanded(extraInfo);
    }

    @Override
    public void onAdViewAdHidden(@Nullable final Bundle extraInfo) {
        this.listener.onAdViewAdHidden(extraInfo);
    }

    @Override
    public void onAdViewAdLoaded(final View view, @Nullable final Bundle extraInfo) {
        // A null extras bundle is replaced by a new one so the flag can still be attached; a
        // supplied bundle is changed in place and then forwarded.
        Bundle e = (extraInfo != null) ? extraInfo : new Bundle(1);
        // Existing publisher extras are kept and only isBiddingAd is added or overwritten; for
        // example {publisher_extra_info:{k:1}} with isBiddingAd true becomes
        // {publisher_extra_info:{k:1, isBiddingAd:true}}.
        Bundle pei = e.getBundle("publisher_extra_info");
        if (pei == null) {
            pei = new Bundle(1);
        }
        pei.putBoolean("isBiddingAd", this.isBiddingAd);
        // Putting the bundle back is what stores a freshly created pei; for an existing one it
        // stores the same reference again.
        e.putBundle("publisher_extra_info", pei);
        this.listener.onAdViewAdLoaded(view, e);
    }
}
