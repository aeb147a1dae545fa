/*
 * Kind 0 forwards a draw scope to a border helper. Any other kind treats the argument as a
 * Throwable from an accept-all consent call and logs it at SEVERE together with its stack trace.
 */
package androidx.compose.foundation

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import consent.module.ConsentModule
import java.util.logging.Level

class ConsentAcceptErrorHandler(
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> BorderKt.b(p0 as ContentDrawScope)
        else -> {
            val error = p0 as Throwable
            val logger = ConsentModule.log
            val level = Level.SEVERE
            // The error is only logged, never rethrown, and the branch returns Unit.
            if (logger.isEnabled) {
                logger.logger.log(level, "[GdprConsentManager] Consent acceptAll error", error)
            }
            Unit
        }
    }
}
