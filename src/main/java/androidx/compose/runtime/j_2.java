/*
 * Zero-argument function whose construction-time kind picks one of three results from the stored
 * target. Kind 0 uses a ComposerImpl static, kind 1 a static on the stored adapter, and any other
 * kind a field value.
 */
package androidx.compose.runtime;

import com.applovin.mediation.adapters.ByteDanceMediationAdapterS;

import ads.interstitial3.InterstitialLoadCycle;

public final class j_2 implements xy.a_2 {

    public final int kind;

    public final Object target;

    public j_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComposerImpl.a((ComposerImpl) this.target);
            case 1: {
                return ByteDanceMediationAdapterS.p((ByteDanceMediationAdapterS) this.target);
            }
            default: {
                // Every kind other than 0 and 1 lands here. It reads preBidAuction.value from the
                // target at call time rather than at construction.
                return ((InterstitialLoadCycle) this.target).preBidAuction.value;
            }
        }
    }
}
