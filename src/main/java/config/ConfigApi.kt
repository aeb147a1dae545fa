/*
 * The contract the other modules use for the remote config. Setters supply the A/B test storage,
 * the metrics logger, the sandbox name, the debug flag and the A/B apply flow. observe turns the
 * config into mapped flows, observeConfig gives the cross promo config, and fetchConfig asks the
 * server, by default unforced, with retries and with no extra parameters.
 */
package config

import abtest.params.AbTestParamsProvider
import app.deviceinfo.DeviceInfoDynamicParams
import com.google.gson.JsonElement
import com.lorrafen.lanvitec.config.ConfigDeserializer
import config.trigger.ProductMetricsTriggerManager
import config2.ResponseMapper
import kotlinx.coroutines.flow.Flow
import promo.CrossPromoConfig

/**
 * The remote config as the other modules use it: observe mapped values, request an update.
 */
interface ConfigApi {
    fun setStorage(provider: AbTestParamsProvider)
    fun getConfigFlow(): DeviceInfoDynamicParams
    fun <T : Any> observe(mapper: ResponseMapper<T>, withCache: Boolean): Flow<T>
    suspend fun fetchConfig(force: Boolean = false, withRetry: Boolean = true, params: Map<String, JsonElement>? = null): Boolean
    fun setConfigName(sandboxId: String?)
    fun setDebugMode(allowed: Boolean)
    fun observeConfig(deserializer: ConfigDeserializer): Flow<CrossPromoConfig?>
    fun setAbApplyFlow(abApplyFlow: Flow<Unit>)
    fun setLogger(manager: ProductMetricsTriggerManager)
    fun clearConfig()
}
