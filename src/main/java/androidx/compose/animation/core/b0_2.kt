package androidx.compose.animation.core

import androidx.compose.foundation.layout.FlowLayoutKt
import androidx.compose.ui.layout.Placeable

// Runs one of several lambda bodies, chosen by [selector], on the captured value.
class b0_2(@JvmField val captured: Any?, @JvmField val selector: Int) : Function1<Any?, Any?> {
  /**
   * Casts follow the selector, so a mismatched selector and captured value throws
   * ClassCastException here rather than at construction.
   */
  override fun invoke(p1: Any?): Any? {
    return when (selector) {
  0 -> SuspendAnimationKt.h(captured as Function2<*,*,*>, p1 as AnimationScope)
  else -> FlowLayoutKt.f(captured as kotlin.jvm.internal.Ref.ObjectRef<*>, p1 as Placeable)
}
  }
}
