/*
 * Lets banner code query the remote flags for each kind of ad source and read the display size.
 */
package app.features

import ads.banner.size.DisplayMetrics2
import com.lorrafen.ads.FirebaseFlags

/** The banner's remote switches per kind of ad source, and the screen's size in pixels. */
internal interface AdFeatureFlags {
    fun isEnabled(flag: FirebaseFlags): Boolean

    val displayMetrics: DisplayMetrics2
}
