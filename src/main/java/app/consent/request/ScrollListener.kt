/*
 * Ignores the scroll offsets and asks the fragment to recompute its scroll indicators on every
 * scroll change of the text view.
 */
package app.consent.request

import androidx.core.widget.NestedScrollView

/** Updates the scroll indicators of the consent request screen as its text scrolls. */
internal class ScrollListener(private val fragment: ConsentRequestFragment) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        fragment.updateScrollIndicators()
    }
}
