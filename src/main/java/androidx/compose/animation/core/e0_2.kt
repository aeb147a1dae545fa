/*
 * Selects one of five bodies by selector, and only the argument is cast because nothing is
 * captured.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceResult
import ccpa.CcpaConsent

// Runs one of several lambda bodies, chosen by [selector].
class e0_2(@JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    // Any selector outside 0 to 3 returns true exactly when the argument is a CcpaConsent other
    // than UNKNOWN. A null or other-typed argument throws on the cast.
    return when (selector) {
  0 -> SuspendAnimationKt.b(p1 as AnimationScope)
  1 -> BasicTextFieldKt.b(p1 as TextLayoutResult)
  2 -> FontFamilyResolverImpl.e(p1 as TypefaceResult.Immutable)
  3 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.g.a(
    p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.y_2)
  else -> p1 as CcpaConsent != CcpaConsent.UNKNOWN
}
  }
}
