package config

import adjust.AdjustConfig
import device.PropertiesConfig
import serverevents.ServerEventsConfig

/**
 * Contains analytics module config
 */
internal data class AnalyticsConfig(
    val serverEventsConfig: ServerEventsConfig,
    val propertiesConfig: PropertiesConfig,
    val adjustConfig: AdjustConfig,
    val fairFaxConfig: BatchConfig
)
