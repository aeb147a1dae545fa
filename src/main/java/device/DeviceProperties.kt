/*
 * On construction, stores the device type resource string and, if found, the installer name as
 * parameters on the given analytics object.
 */
package device

import analytics2.AnalyticsApi
import android.content.Context
import app.extensions.getInstallerName

internal class DeviceProperties(
    context: Context,
    properties: AnalyticsApi
) {

    val properties = properties

    init {
        properties.setParam(context.getString(R.string.android_device_type), "device_type")

        context.getInstallerName()?.let {
            properties.setParam(it, "installer")
        }
    }
}
