/*
 * Subclasses start one network's SDK: the base casts the given params to the subclass's config
 * type and takes the context from the factory, and initialize reports the outcome through the
 * success or the error callback.
 */
package network

import android.content.Context
import com.lorrafen.ads.AdNetwork
import networkconfig.AdNetworkParams
import networkfactory.AdNetworkFactory

typealias SuccessCallback = () -> Unit
typealias ErrorCallback = (Throwable) -> Unit

/** An ad network's SDK start: its network, its config (the params it is made with) and the app context. */
abstract class AdNetworkBase<ConfigT : AdNetworkParams>(
    val adNetwork: AdNetwork,
    params: AdNetworkParams,
    factory: AdNetworkFactory
) {
    @Suppress("UNCHECKED_CAST")
    val config: ConfigT = params as ConfigT

    protected val context: Context = factory.context

    abstract fun initialize(onSuccess: SuccessCallback, onError: ErrorCallback)
}
