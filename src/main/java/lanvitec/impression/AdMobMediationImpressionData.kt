/*
 * Carries one AdMob mediation impression: its revenue, the serving network and an optional network
 * placement, plus the mediation fields.
 */
package lanvitec.impression

import impression.AdPlacementInfo
import ads.impression.MediationInfo
import com.lorrafen.ads.AdNetwork

data class AdMobMediationImpressionData(
    val revenue: Double,
    val network: AdNetwork,
    val networkPlacement: String?,
    override val medId: String?,
    override val mType: AdPlacementInfo
) : MediationInfo
