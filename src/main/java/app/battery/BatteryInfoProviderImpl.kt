/*
 * Reads battery state from the sticky battery-changed intent and keeps a charging state flow
 * current from power connect and disconnect broadcasts. The flow is seeded from a one-off read at
 * construction. The init block then starts a collector in a shared application scope, and that
 * collector overwrites the value on each broadcast. Because the property initializer runs before
 * init, chargingState exists before the collector can write to it.
 */
package app.battery

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import app.flow2.AppDispatchers
import app.flow2.ReceiverConfig
import flow2.broadcastFlow
import batterylog.BatteryLogs
import java.util.logging.Level
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import scope.AppCoroutineScope

class BatteryInfoProviderImpl(
    val context: Context
) {

    val chargingState = MutableStateFlow(currentStatus().plugged)

    init {
        collectChanges()
    }

    fun currentStatus(): BatteryStatus {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver only reads the sticky battery intent
        val batteryStatus = ContextCompat.registerReceiver(
            context,
            null,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // A missing sticky intent yields zeros and unknown health rather than null.
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0
        // The raw extra is in tenths of a degree, so 250 becomes 25.0f.
        val temperature = (batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            ?.div(10.0f)) ?: 0.0f
        val health = batteryStatus?.getIntExtra(
            BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN
        ) ?: BatteryManager.BATTERY_HEALTH_UNKNOWN
        // Any nonzero plug type counts as plugged; 0 or a missing intent gives false.
        val plugged = (batteryStatus?.getIntExtra(
            BatteryManager.EXTRA_PLUGGED,
            0
        ) ?: 0) != 0

        return BatteryStatus(
            level,
            health,
            temperature,
            plugged
        )
    }

    private fun collectChanges() {
        // Listens only for plug events, so level and temperature are not refreshed by this
        // collector.
        ReceiverConfig(context, IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
            .broadcastFlow()
            .flowOn(AppDispatchers.defaultDispatcher)
            .filter { value ->
                value.action == Intent.ACTION_POWER_CONNECTED
                    || value.action == Intent.ACTION_POWER_DISCONNECTED
            }
            .map { value -> value.action == Intent.ACTION_POWER_CONNECTED }
            .onEach { isCharging ->
                val logger = BatteryLogs.logger
                // Logging is skipped when the battery logger is disabled, but the state update
                // still happens.
                if (logger.enabled) {
                    logger.javaLogger.log(Level.INFO, "Battery isCharging: $isCharging")
                }
                // Connected maps to true and disconnected to false; the latest broadcast wins.
                chargingState.value = isCharging
            }
            .launchIn(AppCoroutineScope.scope)
    }
}
