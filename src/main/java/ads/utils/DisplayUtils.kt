package ads.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import kotlin.math.roundToInt

/**
 * Util class used for display-related calculations and conversions.
 */
internal object DisplayUtils {

    /**
     * Returns current display width in pixels.
     */
    fun Context.getScreenWidth(): Int {
        // defaultDisplay and getMetrics are deprecated on newer API levels but still return the
        // width of the default display.
        val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)

        return displayMetrics.widthPixels
    }

    /**
     * Converts dp to pixels.
     *
     * @return converted pixels.
     */
    fun dpToPx(dp: Int): Int {
        // Uses the system display metrics rather than a context's, so the density is the device's
        // own; for example, 16 dp at density 2.75 gives 44 px.
        val dpFloat = dp.toFloat()
        return TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpFloat, Resources.getSystem().displayMetrics)
            .roundToInt()
    }
}
