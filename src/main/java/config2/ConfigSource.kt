/*
 * Declares a config source that extends ConfigProvider, takes observers, a logger, storage and a
 * debug flag, and fetches config in a coroutine. The setters and overrides take effect through the
 * implementation, and reset clears its state.
 */
package config2

import com.google.gson.JsonElement
import app.deviceinfo.DeviceInfoDynamicParams
import abtest.params.AbTestParamsProvider
import app.coroutines2.i
import config.trigger.ProductMetricsTriggerManager

interface ConfigSource : ConfigProvider {

    fun addObserver(observer: i<Unit>)

    fun setLogger(logger: ProductMetricsTriggerManager)

    fun setStorage(storage: AbTestParamsProvider)

    fun setDebugMode(enabled: Boolean)

    @Throws(IllegalStateException::class)
    suspend fun fetchConfig(
            singleRequest: Boolean = true,
            requestInBackground: Boolean = false,
            abParameters: Map<String, JsonElement>? = null): Any?

    fun setOverrides(abParameters: Map<String, JsonElement>?)

    fun getConfigFlow(): DeviceInfoDynamicParams

    fun reset()
}
