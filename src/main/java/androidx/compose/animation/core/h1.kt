package androidx.compose.animation.core

// Runs one of several lambda bodies, chosen by [selector].
class h1(@JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (selector) {
  // Only selector 0 uses p1; every other selector ignores it and returns Unit.
  0 -> VectorConvertersKt.h(p1 as AnimationVector2D)
  else -> Unit
}
  }
}
