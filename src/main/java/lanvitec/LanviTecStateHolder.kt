/*
 * Shares a cross-promo screen's reported state codes through a buffered flow, plus a flag for
 * whether the screen is visible.
 */
package lanvitec

import kotlinx.coroutines.flow.MutableSharedFlow

/** The states of a cross promo's screen as the game is told them (2 shown, 4 completed, 5 closed), and whether it is on screen. */
class LanviTecStateHolder {
    val states = MutableSharedFlow<Int>(extraBufferCapacity = 16)

    @Volatile
    var isShowing = false
}
