/*
 * Turns the optional ads.adAttribution section of a ConfigDto into an AdAttributionConfig. map
 * hands straight to a private companion parser, which reads each field from that section when it
 * exists and otherwise returns a disabled fallback. Network and exclusion names are lowercased, so
 * later comparisons against them do not depend on case.
 */
package ads.attribution

import app.config.ConfigDto
import app.values.coerceIntInRange
import app.values.toBooleanWithDefault
import config2.ResponseMapper
import kotlin.time.Duration.Companion.seconds

internal class AdAttributionConfigMapper : ResponseMapper<AdAttributionConfig> {

    override fun map(config: ConfigDto?): AdAttributionConfig {
        return parseConfig(config)
    }

    private companion object {

        private fun parseConfig(config: ConfigDto?): AdAttributionConfigImpl {

            // If config, its ads block or its adAttribution block is null, the elvis fallback at
            // the end is returned: disabled, default networks, no campaign or cost, a 1-second
            // timeout and no exclusions.
            return config?.ads
                ?.adAttribution
                ?.let { configDto ->

                    val enabled =
                        toBooleanWithDefault(false, configDto.enabled)

                    // The byNetwork list wins over the single network value, which wins over the
                    // defaults; e.g. byNetwork null and network "AppLovin" gives ["applovin"]
                    // after the lowercasing below.
                    val networks = configDto.byNetwork
                        ?: configDto.network?.let { listOf(it) }
                        ?: DefaultAdNetworks.defaultNetworks

                    val byNetwork = networks.map {
                        it.lowercase()
                    }

                    val byCampaign = configDto.byCampaign
                    val byCostAmount = configDto.byCostAmount

                    // The raw value goes through coerceIntInRange and the resulting Int is read as
                    // whole seconds.
                    val attributionTimeout =
                        configDto.attributionTimeout
                            .coerceIntInRange(1, false, 8, 1, 10)
                            .seconds

                    // Collecting into a set drops names that match after lowercasing, e.g. ["Foo",
                    // "FOO"] becomes {"foo"}; a null list becomes an empty set.
                    val byExclusions = configDto.byExclusions
                        ?.mapTo(mutableSetOf()) {
                            it.lowercase()
                        }
                        .orEmpty()

                    AdAttributionConfigImpl(
                        isEnabled = enabled,
                        byNetwork = byNetwork,
                        byCampaign = byCampaign,
                        byCostAmount = byCostAmount,
                        attributionTimeout = attributionTimeout,
                        byExclusions = byExclusions
                    )
                } ?: AdAttributionConfigImpl(
                isEnabled = false,
                byNetwork = DefaultAdNetworks.defaultNetworks,
                byCampaign = null,
                byCostAmount = null,
                attributionTimeout = 1.seconds,
                byExclusions = emptySet()
            )
        }

    }

}
