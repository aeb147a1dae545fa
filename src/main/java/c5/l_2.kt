package c5

import android.app.Activity
import android.graphics.Rect
import android.util.Size

/**
 * Click tracker of the in-house ad screen's corner [areas]; [b] lays them out for the content size.
 * [listeners] are for clicks in an area.
 */
class l_2(
    private val activity: Activity,
    private val areas: List<s_2.a_2>,
    private val listeners: List<(s_2.a_2) -> Unit>,
) {
    /** Each area's bounds in the content, in pixels. */
    private var bounds: Map<s_2.a_2, Rect> = emptyMap()

    fun b(size: Size) {
        bounds = areas.associateWith { area ->
            val side = activity.resources.getDimensionPixelSize(area.sizeRes)
            val left = if (area.horizontal == 1) size.width - side else 0
            val top = if (area.vertical == 1) size.height - side else 0
            Rect(left, top, left + side, top + side)
        }
    }
}
