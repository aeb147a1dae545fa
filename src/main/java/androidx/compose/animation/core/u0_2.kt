package androidx.compose.animation.core

import partners.PartnersConsentStatus

// Runs one of several lambda bodies, chosen by [selector].
class u0_2(@JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (selector) {
  0 -> VectorConvertersKt.l(p1 as Int)
  else -> (p1 as Pair<*, *>).second as PartnersConsentStatus != PartnersConsentStatus.UNKNOWN
}
  }
}
