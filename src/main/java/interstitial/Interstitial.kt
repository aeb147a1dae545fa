/*
 * The common contract for MAX and cross promo interstitials, so a load cycle can show, query and
 * release either kind the same way.
 */
package interstitial

import android.app.Activity
import impression.ImpressionData

/**
 * One interstitial held by a load cycle or by cross promo: its show, whether it is on screen, its
 * impression, and its destroy.
 */
interface Interstitial {
    fun show(activity: Activity, placement: String): Boolean

    fun destroy()

    fun isShowing(): Boolean

    fun getImpressionData(): ImpressionData
}
