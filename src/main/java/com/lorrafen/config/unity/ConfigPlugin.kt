/*
 * Bridges the config SDK to Unity: ConfigInit launches three coroutines that forward config
 * changes, mapped config JSON and server-time updates as named Unity messages, and GetActualDate
 * returns the current server time as JSON on demand. Both share the SDK instance and its time
 * tracker, which are fetched once on first use of the object.
 */
package com.lorrafen.config.unity

import androidx.annotation.Keep
import app.scopes2.AppScopes
import config.Config
import di.LogConfig
import java.util.logging.Level
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import org.json.JSONException
import org.json.JSONObject
import unity.UnityDispatchers
import unity.UnityMessage

@Keep
object ConfigPlugin {

    @Keep
    private val sdk: Config = Config.getInstance() as Config

    @Keep
    private val configService = sdk.serverTimeTracker

    @Keep
    @JvmStatic
    fun ConfigInit() {
        // Each call launches a fresh collector, so calling ConfigInit twice sends every message
        // twice.
        AppScopes.primaryScope.launch(UnityDispatchers.context) {
            try {
                sdk.configFlowCopy
                    .collect {
                        // Carries no payload, so Unity only learns that something changed.
                        UnityMessage("EConfigUpdated").send()
                    }
            } catch (e: Throwable) {
                val log = LogConfig.log
                if (log.isEnabled) {
                    log.logger.log(Level.SEVERE, "Error received in stream EConfigUpdated", e)
                }
            }
        }

        AppScopes.primaryScope.launch(UnityDispatchers.context) {
            try {
                // The mapper turns each DTO into its config string, or "{}" when it is absent, and
                // distinctUntilChanged skips repeats of an identical string.
                sdk.observe(ExternalConfigMapper(), false)
                    .distinctUntilChanged()
                    .collect {
                        UnityMessage("EConfigReceived")
                            .put("config", it)
                            .send()
                    }
            } catch (e: Throwable) {
                val log = LogConfig.log
                if (log.isEnabled) {
                    log.logger.log(Level.SEVERE, "Error received in stream EConfigReceived", e)
                }
            }
        }

        AppScopes.primaryScope.launch(UnityDispatchers.context) {
            try {
                configService.timeFlow
                    .onSubscription {
                        val log = LogConfig.log
                        if (log.isEnabled) {
                            log.logger.log(Level.INFO, "[SERVER_DATE] Subscribe for server time updates")
                        }
                    }
                    .distinctUntilChanged()
                    .collect { serverTime ->
                        val serverDateTimestamp: Long = serverTime
                        val log = LogConfig.log
                        if (log.isEnabled) {
                            log.logger.log(Level.INFO, "[SERVER_DATE] Send EDidUpdateServerDate to Unity [${serverDateTimestamp}]")
                        }
                        // Repeated timestamps were already dropped upstream by
                        // distinctUntilChanged.
                        UnityMessage("EDidUpdateServerDate").put("timestamp", serverDateTimestamp).send()
                    }
            } catch (e: Throwable) {
                val log = LogConfig.log
                if (log.isEnabled) {
                    log.logger.log(Level.SEVERE, "[SERVER_DATE] Error received in stream EDidUpdateServerDate", e)
                }
            }
        }
    }

    @Keep
    @JvmStatic
    @Throws(JSONException::class)
    fun GetActualDate() : String {
        // Synchronous snapshot independent of the collectors; the result is a JSON object with the
        // keys timestamp and isReliable copied from it.
        val serverTime = configService.currentTime
        val serverDate = JSONObject().put("timestamp", serverTime.timestamp).put("isReliable", serverTime.isReliable).toString()
        return serverDate
    }
}
