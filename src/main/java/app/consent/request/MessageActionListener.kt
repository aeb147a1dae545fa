/*
 * Opens the ad preferences in default mode through the view model's router when the message button
 * is clicked.
 */
package app.consent.request

import android.view.View
import consent.navigation2.ConsentRouter
import router.AdsPreferencesMode

/**
 * The button under the message ("learn more" of the ads page): opens the ad preferences, once per
 * resume like the message's links.
 */
internal class MessageActionListener(private val fragment: ConsentRequestFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        with(fragment.viewModel) {
            if (canNavigate) {
                // Cleared before navigating, so repeat taps cannot navigate twice.
                canNavigate = false
                (router as ConsentRouter).setMode(AdsPreferencesMode.DEFAULT)
            }
        }
    }
}
