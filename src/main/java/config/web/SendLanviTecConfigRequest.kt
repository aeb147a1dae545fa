/*
 * Loads the LanviTec config, sending the stored eTag so the server can answer NotModified. The
 * request goes through SendRequestWithRetry with retry delays on the IO dispatcher. A new config
 * and its eTag are persisted only on Success. Load time is logged after each completed request,
 * and exceptions thrown by the retry loop propagate to the caller.
 */
package config.web

import abtest.params.AbTestParamsProvider
import android.os.SystemClock
import com.lorrafen.web.utils.HostUtils
import kotlinx.coroutines.withContext

internal class SendLanviTecConfigRequest(
    private val manager: ConfigRequestManager,
    private val lanviTecParams: AbTestParamsProvider
) {

    /**
     * Running inside manager.run lets settings and ioDispatcher resolve on the manager.
     */
    suspend fun run(): ConfigResult = manager.run {
        val startTime = SystemClock.elapsedRealtime()
        // With no stored eTag, an empty string is sent.
        val eTag = settings.preferences.getString("lanvitec_config_etag", "") ?: ""
        val request = withContext(ioDispatcher) {
            SendRequestWithRetry(
                manager = this@SendLanviTecConfigRequest.manager,
                useRetryDelays = true,
                label = LABEL,
                onResult = { reason ->
                    logger.logLanviTecConfigRetry(
                        ConfigRequestManager.retryReasonLabel(this@SendLanviTecConfigRequest.manager, reason)
                    )
                },
                params = lanviTecParams,
                url = HostUtils.getLanviTecConfig(),
                eTag = eTag
            ).run()
        }

        // NotModified skips saving. The "changed" log fires only when saveConfig returns true.
        if (request is ConfigResult.Success) {
            request.takeIf {
                settings.saveConfig(
                    config = request.config,
                    eTag = request.eTag
                )
            }?.run {
                logger.logLanviTecConfigChanged()
            }
        }

        // Measures with elapsedRealtime, so wall-clock changes do not skew the duration. This is
        // also reached for NotModified.
        logger.logLanviTecConfigLoaded(startTime)
        return@run request
    }

    private companion object {
        /**
         * Prefix for this request's log lines in the retry loop.
         */
        private const val LABEL = "LanviTecRequest"
    }
}
