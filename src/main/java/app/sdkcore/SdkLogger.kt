/*
 * A singleton logged component backed by EtsLogging, with an optional module-internal
 * EtsConnectionManager listener.
 */
package app.sdkcore

import analytics.ets.web.EtsConnectionManager
import core.logging.LoggedComponentImpl
import etslog.EtsLogging

object SdkLogger : LoggedComponentImpl(EtsLogging) {

    internal var listener: EtsConnectionManager? = null
}
