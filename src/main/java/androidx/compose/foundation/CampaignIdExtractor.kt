/*
 * Picks one of four operations on its argument by kind: two forward to helpers, kind 2 tests
 * whether a PrivacyEvent is a DtoRef, and any other kind returns a CampaignInfo's id.
 */
package androidx.compose.foundation

import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.input.TextFieldValue
import playable2.CampaignInfo
import privacy.DtoRef
import privacy.PrivacyEvent

class CampaignIdExtractor(
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> ProgressSemanticsKt.b(p0 as SemanticsPropertyReceiver)
        1 -> TextFieldKeyInput.d(p0 as TextFieldValue)
        // Yields a Boolean; the cast still throws if p0 is not a PrivacyEvent.
        2 -> (p0 as PrivacyEvent) is DtoRef
        else -> (p0 as CampaignInfo).id
    }
}
