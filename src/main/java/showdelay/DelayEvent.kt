/*
 * Messages a show delay controller handles; Update carries a new config to apply.
 */
package showdelay

import ads.delay.ShowDelayConfig

/** What a show delay is told: the config giving its seconds from the start. */
internal sealed interface DelayEvent {
    class Update(val config: ShowDelayConfig) : DelayEvent
}
