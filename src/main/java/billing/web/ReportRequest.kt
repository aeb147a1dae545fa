/*
 * Posts one JSON document per call: the device info object with the purchase list added under a
 * purchases key, both written with nulls included. The call suspends until the enqueued OkHttp
 * request completes. UnsavedCallback then resumes it normally on a successful response, or with an
 * exception otherwise.
 */
package billing.web

import app.deviceinfo.DeviceInfo
import app.deviceinfo.PurchaseInfo
import com.lorrafen.billing.web.PurchaseInfoSerializer
import com.lorrafen.web.request.BaseRequest
import com.lorrafen.web.utils.DeviceInfoSerializer
import com.google.gson.GsonBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Purchases report request.
 */
internal class ReportRequest(
    client: OkHttpClient,
    url: String,
    purchaseInfoSerializer: PurchaseInfoSerializer,
    val deviceInfoSerializer: DeviceInfoSerializer
) : BaseRequest(client, url) {

    val gson = GsonBuilder()
        .registerTypeAdapter(PurchaseInfo::class.java, purchaseInfoSerializer)
        .serializeNulls()
        .create()

    /**
     * Sending list of unsaved purchases.
     */
    suspend fun sendPurchases(purchases: List<PurchaseInfo>) {
        val gsonDeviceInfo = GsonBuilder()
            .registerTypeAdapter(DeviceInfo::class.java, deviceInfoSerializer)
            .serializeNulls()
            .create()
        // The serializer's own source is turned into a JSON tree and read as an object, so the
        // purchases array can sit beside the device fields.
        val deviceInfoJson = gsonDeviceInfo.toJsonTree(deviceInfoSerializer.source).asJsonObject
        deviceInfoJson.add("purchases", gson.toJsonTree(purchases))

        val requestBody = deviceInfoJson.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        suspendCancellableCoroutine<Unit> { continuation ->
            val request = createPostRequest(requestBody)
            client.newCall(request).enqueue(UnsavedCallback(continuation))
        }
    }
}
