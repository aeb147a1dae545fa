/*
 * Formats one multi-line report of the interstitial setup and sends it to InterstitialLog at info
 * level. The report is a tree: the overall switch, then the pre-bid, mediator and post-bid
 * sections. Each bidding section lists the same ten networks in the same order, with text from the
 * inherited enabledText, networkText and floorText helpers.
 */
package app.interstitial

import adsconfig.AdsConfig
import adsconfig.AdsConfigLogger
import log.InterstitialLog

internal class InterstitialConfigLogger : AdsConfigLogger() {

    /**
     * Every value is read from the given AdsConfig at call time, so the output shows the config as
     * it is when log runs.
     */
    override fun log(config: AdsConfig) {
        // Section switches come from interstitialConfig, but each network line comes from that
        // network's own config in AdsConfig, so a disabled section can still list networks with
        // their own state. One network's config exposes preBidSettings and postBidSettings instead
        // of preBidConfig and postBidConfig. The post-bid Reuse and Pound values are printed as
        // raw toString. The raw string is not trimmed, so it starts with a line holding one space
        // and keeps all its leading indentation.
        InterstitialLog.i(
            """ 
    Interstitial(${enabledText(config.interstitialConfig.isEnabled)})
        PreBid(${enabledText(config.interstitialConfig.preBidConfig.isEnabled)})
            -AdMob(${networkText(config.adMobConfig.preBidConfig)})
            -BidMachine(${networkText(config.bidMachineConfig.preBidConfig)})
            -DtExchange(${networkText(config.dtExchangeConfig.preBidConfig)})
            -IronSource(${networkText(config.ironSourceConfig.preBidConfig)})
            -InMobi(${networkText(config.inMobiConfig.preBidConfig)})
            -Verve(${networkText(config.verveConfig.preBidConfig)})
            -GoogleAdManager(${networkText(config.googleAdManagerConfig.preBidConfig)})
            -Applovin(${networkText(config.applovinConfig.preBidConfig)})
            -Amazon(${networkText(config.amazonConfig.preBidSettings)})
            -Pangle(${networkText(config.pangleConfig.preBidConfig)})
        Mediator(${enabledText(config.interstitialConfig.mediatorConfig.isEnabled)})
            -AdNetwork(${config.interstitialConfig.mediatorConfig.networkSettings.network.networkName})
            -CustomFloor(${floorText(config.interstitialConfig.mediatorConfig.customFloor)})
            -Reuse(${enabledText(config.interstitialConfig.mediatorConfig.isReuseEnabled)})
            -MultiPlacement(${enabledText(config.interstitialConfig.mediatorConfig.multiPlacement.isEnabled)})
        PostBid(${enabledText(config.interstitialConfig.postBidConfig.isEnabled)})
            -Reuse(${config.interstitialConfig.postBidConfig.isReuseEnabled})
            -Pound(${config.interstitialConfig.postBidConfig.pound})
            -AdMob(${networkText(config.adMobConfig.postBidConfig)})
            -BidMachine(${networkText(config.bidMachineConfig.postBidConfig)})
            -DtExchange(${networkText(config.dtExchangeConfig.postBidConfig)})
            -IronSource(${networkText(config.ironSourceConfig.postBidConfig)})
            -InMobi(${networkText(config.inMobiConfig.postBidConfig)})
            -Verve(${networkText(config.verveConfig.postBidConfig)})
            -GoogleAdManager(${networkText(config.googleAdManagerConfig.postBidConfig)})
            -Applovin(${networkText(config.applovinConfig.postBidConfig)})
            -Amazon(${networkText(config.amazonConfig.postBidSettings)})
            -Pangle(${networkText(config.pangleConfig.postBidConfig)})
        """
        )
    }
}
