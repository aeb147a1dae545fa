/*
 * The getters forward to the app-wide scopes on each call, so ad work shares their lifetime and
 * cancellation.
 */
package scopes

import app.scopes.AppScopes
import kotlinx.coroutines.CoroutineScope

/** The scopes the ad controllers run on: background work and main-thread work. */
object AdsScopes {
    val adsScope: CoroutineScope get() = AppScopes.ioScope
    val mainScope: CoroutineScope get() = AppScopes.mainScope
}
