package androidx.compose.animation.core

import androidx.compose.foundation.text.BasicTextKt
import optin.OptInConsentState

// Runs one of several lambda bodies, chosen by [selector].
class d1(@JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (selector) {
  // Selectors 0 and 1 cast p1 to different types, so callers must match selector to argument.
  0 -> VectorConvertersKt.n(p1 as AnimationVector2D)
  1 -> BasicTextKt.d(p1 as Long)
  else -> p1 as OptInConsentState != OptInConsentState.UNKNOWN
}
  }
}
