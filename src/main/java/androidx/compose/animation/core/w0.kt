/*
 * Chooses among three bodies by selector. Selectors 0 and 1 forward the cast argument, and any
 * other value logs a partners consent change and returns Unit.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.input.internal.TextFieldKeyEventHandler
import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext
import androidx.compose.ui.unit.Dp
import consent.module.ConsentModule
import logging.Logger2
import partners.PartnersConsentStatus
import java.util.logging.Level

// Runs one of several lambda bodies, chosen by [selector].
class w0(@JvmField val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (selector) {
  0 -> VectorConvertersKt.b(p1 as Dp)
  1 -> TextFieldKeyEventHandler.b(p1 as SelectionMovementDeletionContext)
  else -> {
    // Expects a Pair whose second element is the PartnersConsentStatus and ignores the first
    // element. Both casts throw before logging is checked.
    val state:PartnersConsentStatus = ((p1 as Pair<*, *>).second) as PartnersConsentStatus
    val logger:Logger2 = ConsentModule.logger
    val level = Level.CONFIG
    if (logger.enabled) {
      logger.delegate.log(level, "[Sync] AGAP consent change detected, state=${state}")
    }
    Unit
  }
}
  }
}
