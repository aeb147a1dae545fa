/*
 * Describes LevelPlay as a mediation network with LevelPlayCapabilities. Each ad format is enabled
 * only through that format's mediator config.
 */
package app.ads.ironsource

import com.lorrafen.ads.AdType
import com.lorrafen.ads.NetworkCapabilities
import com.lorrafen.ads.NetworkType
import networkconfig.LevelPlayAdNetworkParams

internal interface LevelPlayNetwork : LevelPlayAdNetworkParams {
    override val networkCapabilities: NetworkCapabilities
        get() = NetworkCapabilities.LevelPlayCapabilities

    val appKey: String

    val adQualityEnabled: Boolean

    /**
     * Only MEDIATION can return true; PRE_BID, POST_BID and any other type return false whatever
     * the configs say. The mediator configs are inherited from LevelPlayAdNetworkParams.
     */
    override fun isAdEnabled(adType: AdType, networkType: NetworkType): Boolean =
        when (networkType) {
            NetworkType.MEDIATION -> {
                when (adType) {
                    AdType.BANNER -> bannerMediatorConfig.isEnabled
                    AdType.INTERSTITIAL -> interMediatorConfig.isEnabled
                    AdType.REWARDED -> rewardedMediatorConfig.isEnabled
                }
            }
            else -> false
        }
}
