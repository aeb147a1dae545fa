/*
 * Reads the advertising id through the holder's provider. If loading throws, it logs a warning and
 * returns null.
 */
package app.lanvitec.utils

import bratazo.LanviTecModule
import java.util.logging.Level

class AdvertisingIdFetcher(
    private val holder: AdvertisingIdHolder
) {

    /**
     * Any exception from loadAdInfo becomes a null result and does not reach the caller.
     */
    suspend fun getId(): String? = runCatching {
        holder.provider.loadAdInfo().id
    }.onFailure {l ->
        LanviTecModule.logger.log(Level.WARNING) { "Unable to fetch advertisingId: " + l.message }
    }.getOrNull()
}
