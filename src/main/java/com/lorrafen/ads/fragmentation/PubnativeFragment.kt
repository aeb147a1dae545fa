/*
 * Turns HyBid test mode on or off, either through the fragment's enableTesting lambda or through
 * the companion's applyTestMode without creating a fragment; no consent handling is supplied here.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import net.pubnative.lite.sdk.HyBid

@Keep
internal class PubnativeFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.PubNative, context = context) {
    override val enableTesting: ((Boolean) -> Unit) = { it.setTestingEnabled() }

    companion object {
        fun applyTestMode(enabled: Boolean) = enabled.setTestingEnabled()

        private fun Boolean.setTestingEnabled() {
            // Test mode follows the receiver, so passing false turns
            // it off.
            HyBid.setTestMode(this)
        }
    }
}
