/*
 * Runnable that starts InMobi SDK initialization with the adapter's context and configured id;
 * InMobiNetwork posts it to the main looper when load is called off the main thread.
 */
package app.sdk.inmobi

import app.ads.network.ErrorCallback
import app.ads.network.SuccessCallback
import com.inmobi.sdk.InMobiSdk

internal class InMobiInitTask(
    val adapter: InMobiNetwork,
    val onSuccess: SuccessCallback,
    val onError: ErrorCallback,
) : Runnable {
    override fun run() {
        InMobiSdk.init(adapter.context, adapter.config.id, null, InMobiInitListener(onSuccess, onError))
    }
}
