/*
 * The relay time comes from coerceInRange with no value and a default of 0, counted in seconds and
 * then converted to milliseconds.
 */
package sessionconfig

import app.values.coerceInRange
import java.util.concurrent.TimeUnit
import lifecycle.session.SessionRelayConfig
import lifecycle.session.SessionRelayConfigImpl

/**
 * The session relay config used until the remote one arrives.
 */
internal object SessionConfig {
    val DEFAULT: SessionRelayConfig =
        SessionRelayConfigImpl(TimeUnit.SECONDS.toMillis(coerceInRange(null, defaultValue = 0).toLong()))
}
