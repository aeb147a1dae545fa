/*
 * Function0 that chooses its work from a kind fixed at construction: kind 0 forwards to
 * VungleMediationAdapterS.m, and every other kind builds a coroutine context for a RewardedImpl.
 */
package com.applovin.mediation.adapters;

import com.lorrafen.ads.AdNetwork;
import com.lorrafen.ads.controller.rewarded.RewardedImpl;

import coroutines.AppDispatchers;
import coroutines.ExceptionHandler;
import coroutines.SupervisorJobs;

import kotlin.jvm.functions.Function0;

import java.util.List;

import my.context.ContextElement;

public final class l0_2 implements Function0 {
    public final int b;

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return VungleMediationAdapterS.m((VungleMediationAdapterS) this.c);
            default:
                RewardedImpl rewarded = (RewardedImpl) this.c;
                List<AdNetwork> networks = RewardedImpl.AD_NETWORKS;
                // Combines a supervisor job from SupervisorJobs.create(), the shared dispatcher
                // and the rewarded object's exception handler; create() is called again on every
                // invoke.
                return ContextElement.Defaults.plus(SupervisorJobs.create(), AppDispatchers.dispatcher).plus((ExceptionHandler) rewarded.exceptionHandler.getValue());
        }
    }

    public final Object c;

    public l0_2(Object source, int kind) {
        this.b = kind;
        this.c = source;
    }
}
