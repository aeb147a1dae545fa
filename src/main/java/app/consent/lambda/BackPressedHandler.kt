/*
 * A single function object whose kind, fixed at construction, picks the body: kind 0 reads an
 * activity's view model and returns Unit, and any other kind forwards its argument to a text field
 * state helper.
 */
package app.consent.lambda

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.ui.consent.ConsentViewModel

class BackPressedHandler(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                val activity = target as ConsentActivity
                // Forces the lazily created view model
                activity.viewModel.value as ConsentViewModel
                Unit
            }
            else -> LegacyTextFieldState.a(target as LegacyTextFieldState, p as TextFieldValue)
        }
    }
}
