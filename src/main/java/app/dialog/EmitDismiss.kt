package app.dialog

import app.coroutines2.j_2

/**
 * Emits 2, distinct from positive (3) and negative (4).
 */
internal suspend fun emitDismiss(
    flow: j_2<Int>
) {
    // result code for a dismissed dialog
    flow.emit(2)
}
