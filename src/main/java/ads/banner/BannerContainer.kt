/*
 * Declares what a banner container offers: its context and loader state, adding and removing
 * views, attaching to a parent, and a per-view callback.
 */
package ads.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

interface BannerContainer {
    fun getContext(): Context
    fun getState(): BannerLoaderConfig
    fun addView(view: View, layoutParams: FrameLayout.LayoutParams)
    fun addBannerView(view: View)
    fun removeView(view: View)
    fun setCallback(callback: (View) -> Unit)
    fun attachTo(parent: ViewGroup)
}
