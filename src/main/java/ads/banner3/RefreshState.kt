/*
 * Holds a callback along with an optional one-shot timer and an active flag.
 */
package ads.banner3

import app.ads.timers.OneTimeTimer

class RefreshState(
    val callback: () -> Unit
) {
    var listener: OneTimeTimer? = null

    var active = false
}
