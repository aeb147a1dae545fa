/*
 * Adds two nested objects to a request body: "connection" holding the current connection type, and
 * "device" whose "type" is the app name. A key of the same name already in the JSON is replaced.
 */
package ralnora

import com.google.gson.JsonObject
import connection.ConnectionManager
import app.deviceinfo.DeviceInfoV2
import web.JsonHandler

internal class DeviceInfoWriter(
    private val deviceInfo: DeviceInfoV2,
    private val connectionManager: ConnectionManager
) : JsonHandler {

    override fun writeToJson(json: JsonObject) {
        val connection = JsonObject().apply {
            addProperty("connection_type", connectionManager.getConnectionType())
        }
        json.add("connection", connection)

        val device = JsonObject().apply {
            addProperty("type", deviceInfo.appName)
        }
        json.add("device", device)
    }
}
