/*
 * An integer metric counted in a primary store. Its session figure is the distance from a baseline
 * taken at construction and moved by reset. Its relay figure is the distance from the value in an
 * optional session store.
 */
package app.metrics

import preferences.DoubleLifetimeStorage
import kotlinx.coroutines.CoroutineScope

/**
 * РАБОТАЕТ ЧЕРЕЗ СТОРАДЖ, НЕТ СМЫСЛА НУЛИТЬ, НУЖНО ПИСАТЬ НОВЫЙ ТОЛЬКО В СТОРАДЖ
 */
abstract class IntMetric(
    primary: (DoubleLifetimeStorage),
    session: (DoubleLifetimeStorage?),
    id: MetricId,
    stateFlowScope: CoroutineScope,
) : BaseMetric<Int, Int>(id, stateFlowScope) {

    protected val counter = primary.create(0, id.key)
    private val sessionCounter = session?.create(counter.get(), id.key)

    private var baseline = counter.get()

    override val primaryStore get() = counter
    override val sessionStore get() = sessionCounter

    /**
     * If the counter holds 12, the baseline is 5 and the session store holds 10, the result is
     * real 12, session 7 and relay 2. Relay is null when there is no session store.
     */
    override fun toMetricData(value: Int) = MetricData(
        realValue = value,
        session = value - baseline,
        sessionRelay = sessionCounter?.let { value - it.get() }
    )

    override fun setStoredValue(value: Int) {
        baseline = value
    }
}
