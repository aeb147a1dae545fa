/*
 * Turns the InMobi SDK's initialization result into one of two callbacks: a null error reports
 * success, and any non-null error goes to onError.
 */
package app.sdk.inmobi

import network.ErrorCallback
import network.SuccessCallback
import com.inmobi.sdk.SdkInitializationListener

internal class InMobiInitListener(
    val onSuccess: SuccessCallback,
    val onError: ErrorCallback,
) : SdkInitializationListener {
    override fun onInitializationComplete(error: Error?) {
        if (error == null) {
            onSuccess()
        } else {
            onError(error)
        }
    }
}
