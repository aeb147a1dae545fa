/*
 * A Kotlin no-argument function whose invoke() returns one of three values, picked by the selector
 * fixed at construction and read from the target cast to the type that branch expects.
 */
package app.metrics;

import com.applovin.mediation.adapters.SmaatoMediationAdapterS;

import kotlin.jvm.functions.Function0;

import ads.rewarded2.RewardedControllerImpl;

import app.storage.preference.ResponseModel;

public final class ModuleSupplier implements Function0 {
    public final int selector;
    public final Object target;

    public ModuleSupplier(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Any selector other than 0 or 1, negatives included, takes the default branch; a target
        // of another type throws ClassCastException.
        switch (this.selector) {
            case 0:
                // A new ResponseModel is built on each call, so repeated invokes never share one
                // instance.
                return new ResponseModel(
                    ((MetricsRepository) this.target).eventStore,
                    ((MetricsRepository) this.target).sessionStore
                );

            case 1:
                return SmaatoMediationAdapterS.j((SmaatoMediationAdapterS)this.target);

            default:
                return ((RewardedControllerImpl)this.target)._rewardedPrebid.state;
        }
    }
}
