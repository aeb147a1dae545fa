/*
 * Network adapter whose load step is InMobi SDK initialization. Success or failure arrives later
 * through InMobiInitListener, so load returns before either callback runs.
 */
package app.sdk.inmobi

import ads.utils.ThreadUtils
import android.os.Handler
import android.os.Looper
import app.ads.factory.AdNetworkFactory
import app.ads.network.AdNetworkBase
import app.ads.network.ErrorCallback
import app.ads.network.SuccessCallback
import app.ads.params.AdNetworkParams
import app.sdk.inmobi.config.InMobiConfig
import com.lorrafen.ads.AdNetwork
import com.inmobi.sdk.InMobiSdk

internal class InMobiNetwork(
    network: AdNetwork,
    params: AdNetworkParams,
    factory: AdNetworkFactory,
) : AdNetworkBase<InMobiConfig>(network, params, factory) {
    override fun load(
        onSuccess: SuccessCallback,
        onError: ErrorCallback,
    ) {
        // InMobiSdk.init always runs on the main thread: directly when already there, otherwise
        // wrapped in InMobiInitTask and posted to a Handler on the main looper.
        if (ThreadUtils.isMainThread()) {
            InMobiSdk.init(this.context, config.id, null, InMobiInitListener(onSuccess, onError))
        } else {
            val handler = Handler(Looper.getMainLooper())
            handler.post(InMobiInitTask(this, onSuccess, onError))
        }
    }
}
