/*
 * Fetches the cross promo config on the manager's IO dispatcher with the shared HTTP client. It
 * writes the response body to ConfigStore under a fixed name and then emits on saved.
 */
package config

import com.lorrafen.web.utils.HostUtils
import config.web.ConfigRequestManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import okhttp3.Request
import store.ConfigStore

/**
 * Requests the cross promo config and caches it; a failed answer keeps the cache. Each saved
 * answer is signalled through [saved], so the cache is read again with it.
 */
internal class LanviTecRequester(
    private val manager: ConfigRequestManager,
    private val store: ConfigStore
) {
    /**
     * No replay: a collector that subscribes after an emit never sees that emit.
     */
    val saved = MutableSharedFlow<Unit>()

    /**
     * A non-2xx code makes check throw IllegalStateException before anything is saved, and then
     * also skips the emit. The emit runs only after withContext has returned without an exception,
     * back on the caller's dispatcher.
     */
    suspend fun request() = withContext(manager.ioDispatcher) {
        val request = Request.Builder().url(HostUtils.getLanviTecConfig()).build()
        manager.connectionManager.getClient().newCall(request).execute().use { response ->
            check(response.isSuccessful) { "LanviTec config request failed: ${response.code}" }
            // A missing body is saved as "", which LanviTecCache reads as no config.
            store.saveLanviTecConfig(NAME, response.body?.string().orEmpty())
        }
    }.also { saved.emit(Unit) }

    private companion object {
        const val NAME = "lanvitec"
    }
}
