/*
 * Function0 that chooses its work from a kind fixed at construction: kind 0 forwards to
 * IronSourceMediationAdapterS.n, and any other kind tears down an ApplovinBannerAdObject.
 */
package com.applovin.mediation.adapters;

import banner.ApplovinBannerAdObject;

import app.ads.ccprotection.CCProtectionFeature;

import kotlin.Unit;

import coroutines.Scopes;

import kotlin.jvm.functions.Function0;

import app.ads.timers.OneTimeTimer;

public final class u implements Function0 {
    public final Object c;

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return IronSourceMediationAdapterS.n((IronSourceMediationAdapterS) this.c);
            default:
                ApplovinBannerAdObject owner = (ApplovinBannerAdObject) this.c;
                CCProtectionFeature controller = owner.controller;
                OneTimeTimer timer = controller.timer;
                // The timer may already be absent; stopping it and then nulling the field lets a
                // repeated teardown skip the stop.
                if (timer != null) {
                    timer.stop();
                }
                controller.timer = null;

                // Cancels the controller's job, the controller and the owner's scope, then clears
                // both references and removes the banner view from its container.
                Scopes.cancel(controller.job, null);
                Scopes.cancel(controller, null);
                Scopes.cancel(owner.scope, null);
                owner.bannerRef.clear();
                owner.viewRef.clear();
                owner.container.removeView(owner.bannerView);
                return Unit.INSTANCE;
        }
    }

    public final int b;

    public u(Object source, int kind) {
        this.b = kind;
        this.c = source;
    }
}
