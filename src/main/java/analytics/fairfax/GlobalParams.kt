/*
 * Builds a new JSON object on each call with the package name, the device's Android ID and the
 * default locale's country, to be sent with FairFax payloads.
 */
package analytics.fairfax

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.gson.JsonObject
import java.util.Locale

/**
 * The parameters sent with every FairFax payload: the app and the device's identifiers.
 */
internal class GlobalParams(private val context: Context) {

    /**
     * The lint suppression covers the read of ANDROID_ID below.
     */
    @SuppressLint("HardwareIds")
    fun resolve(): JsonObject = JsonObject().apply {
        addProperty("app_id", context.packageName)
        addProperty("device_id", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        addProperty("country", Locale.getDefault().country)
    }
}
