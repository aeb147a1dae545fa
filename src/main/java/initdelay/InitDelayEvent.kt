/*
 * Events the init-delay controller accepts; a config update is the only one.
 */
package initdelay

/**
 * What the init delay is told; a config gives the seconds from the start during which no ad shows.
 */
sealed interface InitDelayEvent {
    class ConfigUpdated(val initDelayConfig: Int) : InitDelayEvent
}
