package lanvitec.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ads.lanvitec.BaseLanviTecAd
import com.lorrafen.lanvitec.ui.LanviTecActivity

/**
 * Fills the whole screen with the cross-promo body for the given ad.
 */
class LanviTecContent(
    private val activity: LanviTecActivity.Host,
    private val ad: BaseLanviTecAd
) {

    @Composable
    operator fun invoke() {
        Surface(modifier = Modifier.fillMaxSize()) {
            // A fresh LanviTecBody is built on every recomposition and invoked immediately.
            LanviTecBody(activity, ad)()
        }
    }
}
