package androidx.compose.animation.core

import androidx.compose.material.SwipeableState
import consent.module.ConsentModule
import ri.DalteTraState
import logging.Logger2
import java.util.logging.Level

// Runs one of several lambda bodies, chosen by [selector].
class n0(@JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (selector) {
  0 -> TransitionKt.d(p1 as SeekableTransitionState)
  1 -> SwipeableState.d(p1)
  else -> {
    // Cast happens first, so a non-DalteTraState argument throws regardless of logging.
    val state:DalteTraState = p1 as DalteTraState
    val logger:Logger2 = ConsentModule.logger
    val level = Level.CONFIG
    // The message is only formatted when the logger is enabled; the result is Unit either way.
    if (logger.enabled) {
      logger.delegate.log(level, "[Sync] easy consent change detected, state=${state}")
    }
    Unit
  }
}
  }
}
