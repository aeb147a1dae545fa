package ads.banner.size

/** The kind of size a banner view was laid out at. */
enum class BannerSize { STANDARD, ADAPTIVE }
