/*
 * Data-class holder for the MAX banner mediator settings, including a second ad unit id with its
 * switch flag, impression count and switch-back timeout.
 */
package ads.applovin.config

data class MaxBannerMediatorConfigImpl(
    override val isEnabled: Boolean,
    override val adUnitId: String,
    override val adUnitIdSwitchEnabled: Boolean,
    override val adUnitIdSecond: String,
    override val adUnitIdSwitchImpressionsCount: Int,
    override val adUnitIdSwitchBackTimeoutSeconds: Long,
    override val extraParams: Map<String, String>
) : MaxBannerMediatorConfig
