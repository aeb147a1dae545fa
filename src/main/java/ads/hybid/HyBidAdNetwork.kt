/*
 * Starts the HyBid SDK for this ad network. It uses the app token from the network's
 * PubnativeConfig and the application context. HyBid reports the outcome to an InitCallback that
 * holds the given success and error callbacks.
 */
package ads.hybid

import android.app.Application
import com.lorrafen.ads.AdNetwork
import factory.AdNetworkFactory
import net.pubnative.lite.sdk.HyBid
import network.AdNetworkBase
import network.ErrorCallback
import network.SuccessCallback
import params.AdNetworkParams
import pubnative2.PubnativeConfig

/**
 * Представляет рекламную сеть HyBid
 */
internal class HyBidAdNetwork(
    adNetwork: AdNetwork,
    adNetworkParams: AdNetworkParams,
    adNetworkFactory: AdNetworkFactory
) : AdNetworkBase<PubnativeConfig>(adNetwork, adNetworkParams, adNetworkFactory) {

    override fun initialize(successCallback: SuccessCallback, errorCallback: ErrorCallback) {
        val appToken: String = config().getAppToken()
        HyBid.initialize(
            appToken,
            context.applicationContext as Application,
            InitCallback(successCallback, errorCallback)
        )
    }
}
