/*
 * Selector 0 forwards a two-dimensional vector. Any other selector logs an opt-in consent change
 * at CONFIG level and returns Unit.
 */
package androidx.compose.animation.core

import consent.module.ConsentModule
import logging.Logger2
import optin.OptInConsentState
import java.util.logging.Level

// Runs one of several lambda bodies, chosen by [selector].
class f1_2(@JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (selector) {
  0 -> VectorConvertersKt.m(p1 as AnimationVector2D)
  else -> {
    // The cast runs before the enabled check, so a wrong argument type throws even with logging
    // off.
    val state:OptInConsentState = p1 as OptInConsentState
    val logger:Logger2 = ConsentModule.logger
    val level = Level.CONFIG
    if (logger.enabled) {
      logger.delegate.log(level, "[Sync] optIn consent change detected, state=${state}")
    }
    Unit
  }
}
  }
}
