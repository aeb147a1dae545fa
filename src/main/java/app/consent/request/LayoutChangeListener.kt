/*
 * Waits for the next layout of the view it is added to, then removes itself so it fires once, and
 * refreshes the fragment's scroll indicators.
 */
package app.consent.request

import android.view.View

internal class LayoutChangeListener(private val fragment: ConsentRequestFragment) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        fragment.updateScrollIndicators()
    }
}
