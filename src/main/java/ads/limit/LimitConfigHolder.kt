package ads.limit

import app.interstitial.InterstitialConfig
import settings.LimitSettings

/**
 * Holds the current config and the limit settings.
 */
internal class LimitConfigHolder(
    var config: InterstitialConfig,
    val settings: LimitSettings,
)
