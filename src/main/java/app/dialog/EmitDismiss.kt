package app.dialog

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits 2, distinct from positive (3) and negative (4).
 */
internal suspend fun emitDismiss(
    flow: FlowCollector<Int>
) {
    // result code for a dismissed dialog
    flow.emit(2)
}
