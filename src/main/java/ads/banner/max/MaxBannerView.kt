/*
 * A MAX banner view that keeps the ad unit it was built for and an inUse flag. The pool uses that
 * flag to give each view to one caller at a time. Touches are passed to DetectTouchUtils before
 * normal dispatch. A view that is not visible takes no layout space.
 */
package ads.banner.max

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.ads.MaxAdView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.concurrent.atomic.AtomicBoolean
import ads.adn.bridge.AdRequestData

/**
 * The view has no standard View constructor, so the ViewConstructor lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
internal class MaxBannerView(
    val adUnit: AdRequestData,
    configuration: MaxAdViewConfiguration
) : MaxAdView(adUnit.adUnitId, configuration) {

    /**
     * PrepareBannerViewAction claims the view by setting this with getAndSet, and clearBanner sets
     * it back to false.
     */
    val inUse = AtomicBoolean(false)

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        DetectTouchUtils.viewOnTouch("com.applovin", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A view that is not visible measures as 0 by 0.
        val isVisible = visibility == View.VISIBLE
        // Both INVISIBLE and GONE take this branch.
        if (!isVisible) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
