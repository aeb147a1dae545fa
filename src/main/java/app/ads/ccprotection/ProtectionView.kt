/*
 * A frame over the banner slot that stores the current protection state and turns any click on
 * itself into a call of the container listener it was given.
 */
package app.ads.ccprotection

import android.content.Context
import android.widget.FrameLayout

/**
 * The click protection's view over the banner slot: a tap on it (the slot, not the banner) is a container click; it
 * holds the protection state the overlays follow.
 */
internal class ProtectionView(context: Context) : FrameLayout(context) {

    var protectionState: CCProtectionState = CCProtectionState.NoProtection
        private set

    fun setProtectionState(state: CCProtectionState) {
        protectionState = state
    }

    fun setContainerClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }
}
