/*
 * Builds a flow over a metric's history entries. invoke passes the metric's history store, the
 * coroutine scope and an observer of the session start time to MetricsUtilsKt.toStateFlow. A
 * HistoryListMapper bound to the same metric maps the stored list.
 */
package app.flow;

import app.metrics.MetricsUtilsKt;
import kotlinx.coroutines.CoroutineScope;
import store.LifetimeValue;

import java.util.List;

public final class ItemFlowProvider implements kotlin.jvm.functions.Function0 {
    public final CoroutineScope scope;
    public final BaseHistoryRevenueMetric state;

    public ItemFlowProvider(BaseHistoryRevenueMetric baseHistoryRevenueMetric, CoroutineScope coroutineScope) {
        this.state = baseHistoryRevenueMetric;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke() {
        BaseHistoryRevenueMetric baseHistoryRevenueMetric = this.state;
        LifetimeValue<List<HistoryEntry>> lifetimeValue = baseHistoryRevenueMetric.history;
        // This store may be null; then null is passed in place of observe(), so its absence never
        // throws here.
        LifetimeValue<Long> lifetimeValue2 = baseHistoryRevenueMetric.sessionStartedAtStore;
        return MetricsUtilsKt.toStateFlow(lifetimeValue, scope, lifetimeValue2 != null ? lifetimeValue2.observe() : null, new HistoryListMapper(baseHistoryRevenueMetric));
    }
}
