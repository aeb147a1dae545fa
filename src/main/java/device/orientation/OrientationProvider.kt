/*
 * Maps the orientation in the current resources configuration to Orientation at each call.
 * Undefined or other values fall back to PORTRAIT.
 */
package device.orientation

import android.content.Context
import android.content.res.Configuration

internal class OrientationProvider(private val context: Context) {

    fun getOrientation(): Orientation {
        return when(context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> Orientation.PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> Orientation.LANDSCAPE
            else -> Orientation.PORTRAIT
        }
    }

}
