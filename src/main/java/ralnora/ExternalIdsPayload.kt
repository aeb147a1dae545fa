/*
 * Writes the adjust, advertising and installation IDs into an "external_ids" object of a request
 * body. deviceIds is public because MlController checks those IDs before sending.
 */
package ralnora

import com.google.gson.JsonObject
import app.deviceinfo.DeviceInfoV2
import web.JsonHandler

internal class ExternalIdsPayload(
    val deviceIds: DeviceInfoV2
) : JsonHandler {

    override fun writeToJson(json: JsonObject) {
        val externalIds = JsonObject().apply {
            addProperty("adid", deviceIds.adjustId)
            addProperty("advertising_id", deviceIds.advertisingId)
            addProperty("installation_id", deviceIds.firebaseInstanceId)
        }

        json.add("external_ids", externalIds)
    }
}
