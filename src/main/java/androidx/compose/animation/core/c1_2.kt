package androidx.compose.animation.core

import androidx.compose.ui.geometry.Offset

// Runs one of several lambda bodies, chosen by [selector].
class c1_2(@JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (selector) {
  // Selector 0 converts an Offset; every other selector treats p1 as a host label and builds a URL
  // string.
  0 -> VectorConvertersKt.p(p1 as Offset)
  else -> "https://${p1 as String}.telemetry.example"
}
  }
}
