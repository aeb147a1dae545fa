/*
 * Forwards window focus changes to its owner's listener only when they differ from the owner's
 * recorded focus.
 */
package lifecycle

import android.view.ViewTreeObserver

class FocusListener(private val owner: WindowFocusObserver) : ViewTreeObserver.OnWindowFocusChangeListener {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The owner's focused value starts null, so the first callback always passes.
        if (owner.focused != hasFocus) {
            owner.focused = hasFocus
            owner.listener(hasFocus)
        }
    }
}
