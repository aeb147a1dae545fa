/*
 * Thin wrapper over Context string lookup; the vararg overload spreads its arguments into the
 * format call.
 */
package uitext

import android.content.Context
import androidx.annotation.StringRes

/**
 * Strings of the consent screens, read from the app's resources.
 */
class ResourceProvider(val context: Context) {

    fun getString(@StringRes resId: Int): String = context.getString(resId)

    fun getString(@StringRes resId: Int, vararg args: Any): String = context.getString(resId, *args)
}
