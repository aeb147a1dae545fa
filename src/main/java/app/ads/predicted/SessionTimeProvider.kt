/*
 * Lazily reads the session timeout, in seconds, from integer resources and returns it as a Long.
 */
package app.ads.predicted

import android.app.Application

internal class SessionTimeProvider(context: Application) {

    val timeoutLazy = lazy {
        context.resources.getInteger(R.integer.predicted_mediator_session_timeout_sec)
    }

    val timeout get() = timeoutLazy.value.toLong()

}
