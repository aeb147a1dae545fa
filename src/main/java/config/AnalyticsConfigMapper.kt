/*
 * Turns an optional server ConfigDto into an AnalyticsConfig and fills in every field the response
 * leaves out. map reads the analytics section and builds four parts: server events, properties
 * carrying the segment, the Adjust revenue flag, and the batch settings. When the DTO or its
 * analytics section is null, defaultAnalyticsConfig supplies the whole result, so map never
 * returns null. The mapper keeps no state between calls.
 */
package config

import adjust.AdjustConfig
import app.config.ConfigDto
import app.values.coerceInRange
import app.values.toBooleanWithDefault
import config2.ResponseMapper
import device.PropertiesConfig
import serverevents.ServerEventsConfig

internal class AnalyticsConfigMapper : ResponseMapper<AnalyticsConfig> {

    override fun map(dto: ConfigDto?): AnalyticsConfig {
        val mDto = dto?.analytics ?: return defaultAnalyticsConfig()

        // A missing serverSizeEvents block gives disabled server events, and a present block uses
        // false as the default for its enabled value.
        val serverEventsConfig = mDto.serverSizeEvents?.let {
            ServerEventsConfig(
                enabled = toBooleanWithDefault(false, it.enabled)
            )
        } ?: defaultServerEvents()

        val propertiesConfig = PropertiesConfig(segment = mDto.segment)

        // Adjust revenue sending takes true as its default, while the server event and batch flags
        // take false.
        val adjustConfig = AdjustConfig(
            enabled = toBooleanWithDefault(true, mDto.sendAdjustRevenue)
        )

        val batchConfigHelper = mDto.fairFaxConfig
        // Each numeric batch value goes through coerceInRange with its own minimum and default.
        // maxPayloadSize reads the same fairFaxConfig through dto.analytics, which is non-null
        // here because mDto came from it.
        val batchConfig = BatchConfig(
            enabled = toBooleanWithDefault(false, batchConfigHelper?.isEnabled),
            serverSyncTime = batchConfigHelper?.batchTimeThreshold.coerceInRange(
                min = 30,
                default = 60
            ),
            batchMaxSize = batchConfigHelper?.batchThreshold.coerceInRange(
                min = 25,
                default = 50
            ),
            eventLifeTime = batchConfigHelper?.eventLifetimeDays.coerceInRange(
                min = 1,
                default = 20
            ),
            maxPayloadSize = dto.analytics.fairFaxConfig?.maxPayloadSizeBytes.coerceInRange(
                min = 1,
                default = 1048576
            ),
            includedParams = batchConfigHelper?.includedParams.orEmpty()
        )

        return AnalyticsConfig(
            serverEventsConfig = serverEventsConfig,
            propertiesConfig = propertiesConfig,
            adjustConfig = adjustConfig,
            fairFaxConfig = batchConfig
        )
    }

    /**
     * These values must match the defaults passed in map (disabled, 60, 50, 20, 1048576, empty
     * params), or a missing analytics section and a missing fairFaxConfig block would produce
     * different settings.
     */
    private fun defaultAnalyticsConfig(): AnalyticsConfig = AnalyticsConfig(
        serverEventsConfig = ServerEventsConfig(enabled = false),
        propertiesConfig = PropertiesConfig(segment = null),
        adjustConfig = AdjustConfig(enabled = true),
        fairFaxConfig = BatchConfig(
            enabled = false,
            serverSyncTime = 60,
            batchMaxSize = 50,
            eventLifeTime = 20,
            maxPayloadSize = 1048576,
            includedParams = setOf()
        )
    )

    private fun defaultServerEvents() = ServerEventsConfig(
        enabled = false
    )
}
