/*
 * Chooses by kind: kinds 0 and 1 forward the captured value and argument to helpers. Any other
 * kind responds to a privacy-accepted signal by logging it at CONFIG and calling onPrivacyAccepted
 * on the controller's GDPR store, ignoring the argument.
 */
package androidx.compose.foundation

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.consent4.ConsentSyncController
import consent.module.ConsentModule
import java.util.logging.Level

class PrivacyAcceptedMigrator(
    @JvmField val captured: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> CanvasKt.b(captured as String, p0 as SemanticsPropertyReceiver)
        1 -> TextAnnotatedStringNode.b(captured as Placeable, p0 as Placeable.PlacementScope)
        else -> {
            val controller = captured as ConsentSyncController
            val logger = ConsentModule.log
            val level = Level.CONFIG
            if (logger.isEnabled) {
                logger.logger.log(level, "[ConsentMigrate] privacy accepted detected")
            }
            // Runs after the log check and whether or not logging is enabled, so the store is
            // always notified in this branch.
            controller.gdprStore.onPrivacyAccepted()
            Unit
        }
    }
}
