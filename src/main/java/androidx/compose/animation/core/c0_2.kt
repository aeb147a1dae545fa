/*
 * Dispatches a call to one of five bodies chosen by the fixed selector. Each body casts both the
 * captured value and the argument to the types it needs, and a mismatched value throws
 * ClassCastException.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.material.DismissState
import androidx.compose.material.SwipeToDismissKt
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.unit.Density
import ccpa.CcpaConsent
import consent5.ConsentSyncCoordinator

// Runs one of several lambda bodies, chosen by [selector], on the captured value.
class c0_2(@JvmField val captured: Any?, @JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    // Selectors 0 to 3 forward to other functions. Any other value, negatives included, ignores p1
    // and returns the consent store's current state cast to CcpaConsent.
    return when (selector) {
  0 -> SuspendAnimationKt.e(captured as Function1<Any?,Any?>, p1 as Long)
  1 -> TextFieldDecoratorModifierNode.e(captured as TextFieldDecoratorModifierNode, p1 as DragAndDropEvent)
  2 -> SwipeToDismissKt.c(captured as DismissState, p1 as Density)
  3 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2.a(
    captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2, p1 as List<*>)
  else -> (captured as ConsentSyncCoordinator).dataSource.consentStore.state as CcpaConsent
}
  }
}
