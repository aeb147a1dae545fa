package ads.banner3

import app.ads.timers.OneTimeTimer

class RefreshState(
    val scope: BannerState.RefreshScope
) {
    /**
     * Stays null until a timer is attached.
     */
    var listener: OneTimeTimer? = null

    var active = false
}
