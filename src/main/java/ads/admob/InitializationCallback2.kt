/*
 * Listener passed to MobileAds.initialize. When the SDK reports completion, it runs the success
 * callback and then registers GoogleAdManager under "AdMobWrapper". The status argument is not
 * read, so the callback runs whatever state each adapter reports.
 */
package ads.admob

import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import z7.AdNetworkRegistry
import z7.SuccessCallback

class InitializationCallback(
    private val callback: SuccessCallback
) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        callback.invoke()
        AdNetworkRegistry.register(AdNetwork.GoogleAdManager, "AdMobWrapper")
    }
}
