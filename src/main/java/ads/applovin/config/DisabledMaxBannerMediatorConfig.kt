/*
 * MAX banner mediator config that is always disabled, with empty ad unit ids, unit switching off,
 * zero switch thresholds and no extra params. Only defaultConfig depends on outside state: it
 * reads the provider's cycle controller on every access.
 */
package ads.applovin.config

import ads.cycle.AdLoadCycleController
import ads.network.AdUnitParams
import ads.network.MediatorProvider

class DisabledMaxBannerMediatorConfig(private val provider: MediatorProvider) :
    MaxBannerMediatorConfig, AdUnitParams {
    override val defaultConfig: AdLoadCycleController
        get() = provider.cycleController.get()

    override val extraParams: Map<String, String>
        get() = emptyMap()

    override val adUnitIdSwitchBackTimeoutSeconds: Long
        get() = 0L

    override val adUnitIdSwitchImpressionsCount: Int
        get() = 0

    override val adUnitIdSwitchEnabled: Boolean
        get() = false

    override val adUnitIdSecond: String
        get() = ""

    override val adUnitId: String
        get() = ""

    override val isEnabled: Boolean
        get() = false
}
