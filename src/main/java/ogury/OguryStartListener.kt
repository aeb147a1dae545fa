/*
 * Adapts Ogury's start listener: onStarted calls the success callback, and onFailed passes the
 * OguryError unchanged to the error callback.
 */
package ogury

import adnetworks.ErrorCallback
import adnetworks.SuccessCallback
import com.ogury.core.OguryError
import com.ogury.sdk.OguryOnStartListener

class OguryStartListener(
    val onStartedCallback: SuccessCallback,
    val onFailedCallback: ErrorCallback
) : OguryOnStartListener {

    override fun onFailed(error: OguryError) {
        onFailedCallback(error)
    }

    override fun onStarted() {
        onStartedCallback()
    }
}
