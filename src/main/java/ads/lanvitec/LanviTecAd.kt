package ads.lanvitec

import android.app.Activity

/**
 * An ad that can be shown once per show() call and identifies its creative.
 */
interface LanviTecAd {

    val creativeId: String
    val type: AdType

    /**
     * Tries to show this ad.
     *
     * @param activity Activity in which ad have to be shown.
     * @return `true` if the ad is being shown, `false` otherwise.
     */
    fun show(activity: Activity): Boolean
}
