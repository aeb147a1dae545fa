/*
 * Starts the Fyber Marketplace SDK for the ad network layer, using the configured app id and the
 * base class's context.
 */
package fyber.ads

import adconfig.AdNetworkParams
import com.lorrafen.ads.AdNetwork
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import fyberconfig.FyberSettings
import network.AdNetworkBase
import network.ErrorCallback
import network.SuccessCallback
import networkfactory.AdNetworkFactory

/**
 * FyberMarketplace SDK.
 */
class FyberNetwork(
    adNetwork: AdNetwork,
    adNetworkParams: AdNetworkParams,
    factory: AdNetworkFactory,
) : AdNetworkBase<FyberSettings>(
    adNetwork = adNetwork,
    adNetworkParams = adNetworkParams,
    factory = factory
), FyberNetworkApi {

    override fun initSdk(success: SuccessCallback, failure: ErrorCallback) {
        // Location use is switched off on every call, even when the SDK is already running.
        InneractiveAdManager.setUseLocation(false)

        // Only the first call initializes the SDK, and FyberInitListener reports that result
        // through the given callbacks.
        if (!InneractiveAdManager.wasInitialized()) {
            InneractiveAdManager.initialize(context, config.id, FyberInitListener(success, failure))
        } else {
            // Already initialized, so success is reported at once without calling the SDK again.
            success.invoke()
        }
    }
}
