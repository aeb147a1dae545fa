/*
 * Registers the Amazon network without passing it any consent, and routes the testing toggle to
 * the Amazon SDK once initialization completes.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import app.scopes.AppScopes as SdkScopes
import com.amazon.device.ads.AdRegistration
import com.lorrafen.ads.AdNetwork
import consent4.ConsentInfo
import kotlinx.coroutines.launch

@Keep
internal class AmazonFragment(context: Context) : BaseAdNetworkFragment(AdNetwork.Amazon, context) {

    // No consent values are passed to the Amazon SDK here.
    override val iabConsentConsumerInner: ((ConsentInfo) -> Unit) = { }

    override val enableTesting: ((Boolean) -> Unit) = { enabled ->
        SdkScopes.ioScope.launch {
            // Suspends until network initialization finishes, so the SDK flags are set only after
            // that.
            initCompletable.await()
            AdRegistration.enableTesting(enabled)
            AdRegistration.enableLogging(enabled)
        }
    }
}
