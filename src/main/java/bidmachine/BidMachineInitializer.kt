/*
 * Starts the BidMachine SDK for this network using the context and config.sellerId in scope, and
 * reports completion through the success callback.
 */
package bidmachine

import app.bidmachine.BidMachineConfig
import com.lorrafen.ads.AdNetwork
import networkconfig.AdNetworkParams
import networkfactory.AdNetworkFactory
import io.bidmachine.BidMachine
import network.AdNetworkBase
import network.ErrorCallback
import network.SuccessCallback

class BidMachineInitializer(
    adNetwork: AdNetwork,
    adNetworkParams: AdNetworkParams,
    adNetworkFactory: AdNetworkFactory,
) : AdNetworkBase<BidMachineConfig>(adNetwork, adNetworkParams, adNetworkFactory) {
    override fun initialize(onSuccess: SuccessCallback, onError: ErrorCallback) {
        // Repeat calls skip initialization: success fires at once if the SDK is already up.
        if (BidMachine.isInitialized()) {
            onSuccess()
            return
        }
        BidMachine.initialize(context, config.sellerId) { onSuccess() }
    }
}
