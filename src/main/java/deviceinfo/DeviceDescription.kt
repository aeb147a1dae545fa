package deviceinfo

import android.content.Context
import android.os.Build
import com.google.gson.JsonObject
import java.util.Locale

/**
 * The device and app a config request is made for.
 */
internal class DeviceDescription(context: Context) {

    private val packageName: String = context.packageName

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("package", packageName)
        addProperty("platform", "android")
        addProperty("os_version", Build.VERSION.RELEASE)
        addProperty("manufacturer", Build.MANUFACTURER)
        addProperty("model", Build.MODEL)
        addProperty("locale", Locale.getDefault().toLanguageTag())
        addProperty("sdk_version", "5.29.0")
    }
}
