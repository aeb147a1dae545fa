/*
 * Process-wide mutable slots for a Gson and an EtsEventSender, both null until assigned.
 */
package app.sdkcore

import app.network.EtsEventSender
import com.google.gson.Gson

internal object GsonHolder {
    var gson: Gson? = null
    var consentManager: EtsEventSender? = null
}
