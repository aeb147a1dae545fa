/*
 * Chooses one of four one-argument actions by kind, three of which forward to helpers. The last
 * reads a value out of the builder's b field, wraps it in a new handler with a null second
 * argument, and passes i.a and that handler to the builder.
 */
package androidx.compose.foundation

import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.runtime.CompositionLocalAccessorScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.moloco.sdk.internal.publisher.nativead.ui.`a_2$a`
import nw.q1_2
import nw.`r1_2$b`
import ow.b_2
import ow.i

class DispatchingLambda(
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> OverscrollKt.a(p0 as CompositionLocalAccessorScope)
        1 -> TextFieldKeyInput.b(p0 as TextFieldPreparedSelection)
        2 -> `a_2$a`.a("playback_control_button", p0 as SemanticsPropertyReceiver)
        else -> {
            val builder = p0 as b_2<*>
            // builder.b must be a q1_2 or the cast throws.
            val agent = (builder.b as q1_2).a
            val handler = `r1_2$b`(agent, null)
            builder.a(i.a, handler)
            Unit
        }
    }
}
