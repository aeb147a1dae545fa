package c5

import androidx.annotation.DimenRes

/** Screen areas of the in-house ad screen. */
class ScreenAreas {

    /**
     * One corner area: [horizontal] 1 is the right edge, else the left; [vertical] 1 the bottom,
     * else the top; its side is the dimension [sizeRes].
     */
    class Area(val horizontal: Int, val vertical: Int, @DimenRes val sizeRes: Int)
}
