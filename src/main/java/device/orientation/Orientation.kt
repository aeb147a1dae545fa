package device.orientation

/** The screen orientation a campaign's art is cached and shown for. */
enum class Orientation { PORTRAIT, LANDSCAPE }
