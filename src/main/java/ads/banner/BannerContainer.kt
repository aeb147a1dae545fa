package ads.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.sdk.levelplay.BannerSizeCallback

/**
 * The view that hosts banner views and overlays and exposes the loader config and size callback.
 */
interface BannerContainer {
    fun getContext(): Context
    fun getState(): BannerLoaderConfig
    fun addView(view: View, layoutParams: FrameLayout.LayoutParams)
    fun removeView(view: View)
    fun setCallback(callback: BannerSizeCallback)
    fun attachTo(parent: ViewGroup)
}
