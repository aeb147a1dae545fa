/*
 * Supplies a new state flow whose starting value is reduceState applied to a fresh
 * DelayFeatureState(0) and the owner's current delay state, read at the moment invoke runs.
 */
package ads.delay;

import app.coroutines2.StateFlows;

import kotlin.jvm.functions.Function0;

public final class LazyResolver implements Function0 {
    public final AdShowDelayFeatureImpl owner;

    public LazyResolver(AdShowDelayFeatureImpl adShowDelayFeatureImpl) {
        this.owner = adShowDelayFeatureImpl;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        return StateFlows.create(AdShowDelayFeatureImpl.reduceState(new DelayFeatureState(0), (AdShowDelayFeatureImpl.DelayState) this.owner.state.getValue()));
    }
}
