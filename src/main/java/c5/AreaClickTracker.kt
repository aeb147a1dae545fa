/*
 * Lays each corner area out as a square of content pixels, with its side taken from the area's
 * dimension resource, and keeps the squares keyed by area. layoutAreas replaces the whole map, so
 * it must run again whenever the content size changes.
 */
package c5

import android.app.Activity
import android.graphics.Rect
import android.util.Size

/**
 * Click tracker of the in-house ad screen's corner [areas]; [layoutAreas] lays them out for the content size.
 * [listeners] are for clicks in an area.
 */
class AreaClickTracker(
    private val activity: Activity,
    private val areas: List<ScreenAreas.Area>,
    private val listeners: List<(ScreenAreas.Area) -> Unit>,
) {
    /** Each area's bounds in the content, in pixels. */
    private var bounds: Map<ScreenAreas.Area, Rect> = emptyMap()

    fun layoutAreas(size: Size) {
        bounds = areas.associateWith { area ->
            val side = activity.resources.getDimensionPixelSize(area.sizeRes)
            // Example: width 1080 and side 120 with horizontal 1 give left 960; any other
            // horizontal value gives 0.
            val left = if (area.horizontal == 1) size.width - side else 0
            val top = if (area.vertical == 1) size.height - side else 0
            Rect(left, top, left + side, top + side)
        }
    }
}
