/*
 * Starts the Ogury SDK for this ad network, using the asset key from the typed OguryConfig and the
 * inherited context.
 */
package ogury

import adnetworks.AdNetworkBase
import adnetworks.ErrorCallback
import adnetworks.SuccessCallback
import com.lorrafen.ads.AdNetwork
import com.ogury.sdk.Ogury
import networkfactory.AdNetworkFactory
import networkparams.AdNetworkParams
import ogury2.OguryConfig

class OguryInitializer(
    adNetwork: AdNetwork,
    params: AdNetworkParams,
    factory: AdNetworkFactory
) : AdNetworkBase<OguryConfig>(adNetwork, params, factory) {

    override fun start(onSuccess: SuccessCallback, onError: ErrorCallback) {
        // The result comes back asynchronously through OguryStartListener, which relays it to the
        // given callbacks.
        Ogury.start(
            context,
            config.assetKey,
            OguryStartListener(onSuccess, onError)
        )
    }
}
