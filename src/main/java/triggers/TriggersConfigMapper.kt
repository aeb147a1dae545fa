/*
 * Maps a possibly null config response into TriggersConfig. It copies each trigger setting and the
 * product trigger map, so any missing level of the response leaves those fields null.
 */
package triggers

import app.config.ConfigDto
import app.values.toBooleanWithDefault
import config2.ResponseMapper

internal class TriggersConfigMapper : ResponseMapper<TriggersConfig> {

    override fun map(response: ConfigDto?): TriggersConfig {
        val trigger = response
            ?.triggersConfig
            ?.triggers

        // Arguments are positional and must follow the constructor's order. Many fields share the
        // type List<Int>?, so a reordering would swap values without a compile error.
        val settings = TriggerSettingsConfig(
            trigger?.settings?.interstitialImpression,
            trigger?.settings?.interstitialImpressionNs,
            trigger?.settings?.interstitialImpressionAll,
            trigger?.settings?.interstitialNoFill,
            trigger?.settings?.interstitialNoFillNs,
            trigger?.settings?.interstitialNoFillAll,
            trigger?.settings?.interstitialCacheCountNs,
            trigger?.settings?.day,
            trigger?.settings?.attributionBy,
            trigger?.settings?.appTimeSec,
            trigger?.settings?.sessionTimeNs,
            trigger?.productTriggers
        )

        // enabled is read from triggersConfig directly rather than through trigger, so it does not
        // depend on the triggers block being present.
        return TriggersConfig(
            response
                ?.triggersConfig
                ?.enabled
                .toBooleanWithDefault(false),
            settings
        )

    }

}
