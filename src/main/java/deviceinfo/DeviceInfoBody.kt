package deviceinfo

import abtest.params.AbTestParamsProvider
import app.deviceinfo.DeviceInfoDynamicParams
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import config.web.Identity
import connection.ResponseHandler

/**
 * The JSON body of a config request: the device, its ids, the A/B test groups, the request's
 * parameters and the parameters other modules added.
 */
internal class DeviceInfoBody(
    private val device: DeviceDescription,
    private val abTests: AbTestParamsProvider?,
    private val identity: Identity,
    @Suppress("unused") private val responseHandler: ResponseHandler?,
    private val headers: Map<String, JsonElement>?,
    private val dynamicParams: DeviceInfoDynamicParams
) {

    fun toJson(): String {
        val gson = Gson()
        val body = JsonObject()
        body.add("device", device.toJson())
        body.add("device_ids", gson.toJsonTree(identity.deviceIds))
        body.add("installation_ids", gson.toJsonTree(identity.installationIds))
        // params is lateinit: before the first A/B assignment no groups are sent.
        runCatching { abTests?.params }.getOrNull()?.let { body.add("ab_tests", gson.toJsonTree(it)) }
        headers?.let { params -> body.add("params", JsonObject().apply { params.forEach { (k, v) -> add(k, v) } }) }
        body.add("dynamic", gson.toJsonTree(dynamicParams.params))
        return body.toString()
    }
}
