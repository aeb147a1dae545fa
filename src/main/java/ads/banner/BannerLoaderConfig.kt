/*
 * Two fixed banner positions, each horizontally centred, looked up from the position string the
 * game passes.
 */
package ads.banner

import android.view.Gravity

/**
 * Where the banner is placed: [place] is its name in the game's calls and in analytics, [gravity]
 * its layout gravity in the container.
 */
enum class BannerLoaderConfig(val place: String, val gravity: Int) {
    TOP("top", Gravity.TOP or Gravity.CENTER_HORIZONTAL),
    BOTTOM("bottom", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL);

    companion object {
        /** The position the game passes, as a JSON string or a bare name ("top", "bottom"). */
        @JvmStatic
        fun fromJsonString(value: String): BannerLoaderConfig {
            // Example: "\"Top\"" is trimmed, loses its quotes to become "Top", and then matches
            // TOP, because case is ignored.
            val name = value.trim().removeSurrounding("\"")
            // Any other name throws, so callers must pass top or bottom.
            return values().firstOrNull { it.place.equals(name, ignoreCase = true) }
                ?: throw IllegalArgumentException("unknown banner position: $value")
        }
    }
}
