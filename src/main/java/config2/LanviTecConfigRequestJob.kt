/*
 * Sends one non-forced LanviTec config request through the LanviTec gate. The send runs on the
 * request state's IO dispatcher, and any failure is logged.
 */
package config2

import di.LogConfig
import config.web.SendLanviTecConfigRequest
import kotlinx.coroutines.withContext

internal class LanviTecConfigRequestJob(private val config: Config) {

    suspend operator fun invoke() {
        try {
            config.lanviTecGate.startRequest(isForced = false) {
                LogConfig.logger.info { "Requesting LanviTec config" }

                val state = config.requestState
                withContext(state.ioDispatcher, SendLanviTecConfigRequest(state, config.provider, null))
            }

        } catch (e: Throwable) {
            LogConfig.logger.severe("LanviTecConfig: update failed", e)
        }
    }
}
