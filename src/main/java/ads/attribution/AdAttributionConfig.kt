/*
 * Read-only ad attribution settings, built from ConfigDto by AdAttributionConfigMapper with
 * network and exclusion names lowercased.
 */
package ads.attribution

import kotlin.time.Duration

internal interface AdAttributionConfig {

    val isEnabled: Boolean

    val byNetwork: List<String>

    val byCampaign: String?

    val byCostAmount: Double?

    val attributionTimeout: Duration

    val byExclusions: Set<String>

}
