package androidx.compose.animation.core

import androidx.compose.ui.unit.DpOffset

// Runs one of several lambda bodies, chosen by [selector].
class y0_2(@JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (selector) {
  // Selector 0 converts a DpOffset; any other selector ignores p1 and returns Unit.
  0 -> VectorConvertersKt.g(p1 as DpOffset)
  else -> Unit
}
  }
}
