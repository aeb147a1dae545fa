package ads.admob

import c8.AdMobConfig
import z7.AdSource

/**
 * Base interface for **AdMob** network.
 */
interface AdMobSource : AdSource<AdMobConfig>
