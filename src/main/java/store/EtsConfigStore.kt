/*
 * Turns a config into ETS settings, overriding the builder defaults value by value.
 */
package store

import app.config.ConfigDto
import config2.ResponseMapper
import zalvatec.ZalvaTec
import zalvatec.ZalvaTecImpl

/** Reads the ETS settings from the config's analytics section; missing values keep the defaults. */
internal class EtsConfigStore : ResponseMapper<ZalvaTec> {
    override fun map(config: ConfigDto?): ZalvaTec {
        // A null config or section leaves the builder untouched, so build returns all defaults.
        val analytics = config?.analytics
        val ets = analytics?.zalvaTec
        return ZalvaTecImpl.Builder().apply {
            // Flags are ints: 1 turns a flag on, 0 or any other number turns it off, and null
            // leaves the default.
            ets?.isEnabled?.let { enabled = it == 1 }
            ets?.eventLifetimeDays?.let { eventLifetimeDays = it }
            ets?.batchTimeThresholdSeconds?.let { batchTimeThresholdSeconds = it }
            ets?.batchThresholdCount?.let { batchThresholdCount = it }
            analytics?.generalParamsSendingEnabled?.let { generalParamsSendingEnabled = it == 1 }
        }.build()
    }
}
