package ads.banner.size

/** A banner view's size in pixels and the kind of size it is. */
data class DisplayMetrics2(val width: Int, val height: Int, val type: BannerSize)
