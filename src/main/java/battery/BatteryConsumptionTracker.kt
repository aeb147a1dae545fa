/*
 * Turns the battery consumption config and the application's foreground state into one enabled
 * signal that drives tracking. The init block builds the whole pipeline. Each fetched config is
 * reduced to its consumption part, and failures go to an error handler. The result is paired with
 * the latest foreground state and stored in batteryState, then reduced to a Boolean. Repeats are
 * dropped, and each change is passed to the state handler. The public mutable fields are shared
 * state that the helper classes handed this instance read and write.
 */
package battery

import app.battery.BatteryInfoProviderImpl
import app.lifecycle.ForegroundStateSource
import app.utils.Clock
import battery.config.BatteryConfigMapper
import battery2.BatteryConsumptionConfig
import battery2.BatteryConsumptionConfigImpl
import config2.ConfigProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import scope.AppCoroutineScope
import session.BatterySession

internal class BatteryConsumptionTracker(
    configProvider: ConfigProvider,
    applicationTracker: ForegroundStateSource,
    clock: Clock,
    val cache: BatteryInfoProviderImpl,
    private val config: BatteryConsumptionOptions,
) {

    var trackingJob: Job? = null

    var tracking = false

    /**
     * Starts as the builder's default config and is replaced on every emission of the combined
     * flow, before the enabled check runs.
     */
    var batteryState: BatteryConsumptionConfig = BatteryConsumptionConfigImpl.Builder().build()

    var currentSession: BatterySession? = null
    var startTime: Long = 0
    var consumptionTracker: BatteryConsumptionIntervalData.Builder? = null

    init {
        configProvider.fetchConfig(BatteryConfigMapper(), false)
            .let { BatteryStateFlow(it) }
            .catch(BatteryConsumptionErrorHandler(this))
            .combine(
                applicationTracker.observeForeground(dispatchBackground = true)
                    // Each report of state 101 records the foreground start time; the interval
                    // start action builds the interval.
                    .onEach(BatteryTimestampUpdater(this)::invoke)
            ) { batteryConfig, state -> batteryConfig to state }
            .onEach { batteryState = it.first }
            .let { EnabledStateFlow(it) }
            .distinctUntilChanged()
            .onEach(BatteryConsumptionStateHandler(this))
            .launchIn(AppCoroutineScope.scope)
    }
}
