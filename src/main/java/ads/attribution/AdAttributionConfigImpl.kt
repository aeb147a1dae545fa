/*
 * Immutable data-class form of AdAttributionConfig, giving value equality and copy(); the mapper
 * builds one in both its parsed and fallback paths.
 */
package ads.attribution

import kotlin.time.Duration

internal data class AdAttributionConfigImpl(
    override val isEnabled: Boolean,
    override val byNetwork: List<String>,
    override val byCampaign: String?,
    override val byCostAmount: Double?,
    override val attributionTimeout: Duration,
    override val byExclusions: Set<String>,
) : AdAttributionConfig
