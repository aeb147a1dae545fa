/*
 * Compose entry point that fills the screen with a Surface and draws LanviTecBody for the given ad
 * and screen listener. Call it as a function inside a composable scope.
 */
package lanvitec.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ads.lanvitec.BaseLanviTecAd
import listener.CrossPromoScreenListener

internal class LanviTecContent(
    private val activity: CrossPromoScreenListener,
    private val ad: BaseLanviTecAd<*>
) {

    @Composable
    operator fun invoke() {
        Surface(modifier = Modifier.fillMaxSize()) {
            // A fresh LanviTecBody is built on every recomposition and invoked immediately.
            LanviTecBody(activity, ad)()
        }
    }
}
