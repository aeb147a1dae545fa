/*
 * Picks one of four bodies by selector. Selectors 0 to 2 forward the cast argument to another
 * function, and any other selector ignores the argument and returns Unit.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.material.DismissDirection
import androidx.compose.material.SwipeToDismissKt
import androidx.compose.ui.text.TextLayoutResult

// Runs one of several lambda bodies, chosen by [selector].
class y_2(@JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (selector) {
  0 -> SuspendAnimationKt.f(p1 as AnimationScope)
  1 -> BasicTextFieldKt.n(p1 as TextLayoutResult)
  2 -> SwipeToDismissKt.b(p1 as DismissDirection)
  else -> Unit
}
  }
}
