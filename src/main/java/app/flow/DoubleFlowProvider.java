/*
 * Builds a flow over a metric's stored list of doubles. invoke reads the metric's history store
 * and wraps the metric in a ConverterAdapter. It then passes both, with the caller's coroutine
 * scope, to MetricsUtilsKt.toStateFlow.
 */
package app.flow;

import app.metrics.MetricsUtilsKt;
import kotlinx.coroutines.CoroutineScope;
import store.LifetimeValue;

import java.util.List;

public final class DoubleFlowProvider implements kotlin.jvm.functions.Function0 {
    public final CoroutineScope scope;
    public final BaseRevenueFirstMetric source;

    public DoubleFlowProvider(BaseRevenueFirstMetric baseRevenueFirstMetric, CoroutineScope coroutineScope) {
        this.source = baseRevenueFirstMetric;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke() {
        BaseRevenueFirstMetric baseRevenueFirstMetric = this.source;
        LifetimeValue<List<Double>> lifetimeValue = baseRevenueFirstMetric.history;
        ConverterAdapter converterAdapter = new ConverterAdapter(baseRevenueFirstMetric, 0);
        // Null fills the slot where ItemFlowProvider passes the observed session start time, so
        // nothing extra is combined here.
        return MetricsUtilsKt.toStateFlow(lifetimeValue, scope, null, converterAdapter);
    }
}
