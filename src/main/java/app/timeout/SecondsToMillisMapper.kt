/*
 * Converts the configured session relay timeout from seconds to milliseconds, passing 0 as the
 * default to toIntOrDefault; for example, 30 seconds becomes 30000.
 */
package app.timeout

import config2.ResponseMapper
import app.config.ConfigDto
import lifecycle.session.SessionRelayConfigImpl
import app.values.toIntOrDefault
import java.util.concurrent.TimeUnit

class SecondsToMillisMapper : ResponseMapper<SessionRelayConfigImpl> {
    override fun map(dto: ConfigDto?): SessionRelayConfigImpl {
        return SessionRelayConfigImpl(
            TimeUnit.SECONDS.toMillis(toIntOrDefault(dto?.sessionRelay?.timeoutSeconds, 0).toLong())
        )
    }
}
