/*
 * Adds the device's current orientation to each analytics event under the "orientation" key.
 */
package app.analytics2

import android.content.res.Configuration
import android.content.res.Resources
import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent

internal class OrientationParamProvider(
    private val resources: Resources
) : AnalyticsEventListener {

    override fun onEvent(event: AnalyticsEvent.AnalyticsEventBuilder) {
        // This is read on every event, so it reflects the orientation at logging time; any other
        // value, such as ORIENTATION_UNDEFINED, maps to "undef".
        val orientation: String = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> "land"
            Configuration.ORIENTATION_PORTRAIT -> "port"
            else -> "undef"
        }
        event.putString(orientation, "orientation")
    }

}
