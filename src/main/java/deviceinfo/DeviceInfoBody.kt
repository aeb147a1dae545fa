/*
 * Builds a config request's body as one Gson JsonObject and returns it as a string. Device fields
 * are copied one by one under "device", and the id collections and dynamic params become JSON
 * trees. The A/B groups and the extra params are added only when they are present. Every toJson
 * call builds a new object and reads its inputs anew.
 */
package deviceinfo

import abtest.params.AbTestParamsProvider
import app.deviceinfo.DeviceInfoDynamicParams
import app.deviceinfo.DeviceInfoV2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import config.web.Identity
import connection.ResponseHandler

/**
 * The JSON body of a config request: the device (the parts [DeviceInfoV2] holds), its ids, the A/B test groups, the
 * request's parameters and the parameters other modules added.
 */
internal class DeviceInfoBody(
    private val device: DeviceInfoV2,
    private val abTests: AbTestParamsProvider?,
    private val identity: Identity,
    @Suppress("unused") private val responseHandler: ResponseHandler?,
    private val headers: Map<String, JsonElement>?,
    private val dynamicParams: DeviceInfoDynamicParams
) {

    fun toJson(): String {
        val gson = Gson()
        val body = JsonObject()
        body.add("device", JsonObject().apply {
            addProperty("package", device.packageName)
            addProperty("app_name", device.appName)
            addProperty("platform", device.platform)
            addProperty("os_version", device.osVersion)
            addProperty("device", device.device)
            addProperty("brand", device.brand)
            addProperty("manufacturer", device.manufacturer)
            addProperty("model", device.model)
            // Written as a BCP 47 tag, for example "en-US", not in Locale.toString's "en_US" form.
            addProperty("locale", device.locale.toLanguageTag())
            addProperty("hardware_id", device.hardwareId)
            addProperty("density", device.densityDpi)
            addProperty("time_zone", device.timeZoneOffsetHours)
            addProperty("advertising_id", device.advertisingId)
            addProperty("firebase_id", device.firebaseInstanceId)
            addProperty("adjust_id", device.adjustId)
            addProperty("limit_ad_tracking", device.limitAdTracking)
            addProperty("sdk_version", device.sdkVersion)
            addProperty("stream", device.stream)
        })
        body.add("device_ids", gson.toJsonTree(identity.deviceIds))
        body.add("installation_ids", gson.toJsonTree(identity.installationIds))
        // params is lateinit: before the first A/B assignment no groups are sent.
        runCatching { abTests?.params }.getOrNull()?.let { body.add("ab_tests", gson.toJsonTree(it)) }
        // Left out when headers is null. Otherwise each entry is copied as is, so a headers entry
        // k mapped to 1 gives "params": {"k": 1}.
        headers?.let { params -> body.add("params", JsonObject().apply { params.forEach { (k, v) -> add(k, v) } }) }
        // Always added, unlike "ab_tests" and "params".
        body.add("dynamic", gson.toJsonTree(dynamicParams.params))
        // JsonObject.toString gives compact JSON with no pretty printing.
        return body.toString()
    }
}
