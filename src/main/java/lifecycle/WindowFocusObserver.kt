/*
 * Attaches a FocusListener to the activity window's root tree observer on construction, if the
 * activity is still reachable, and keeps the last focus value seen.
 */
package lifecycle

import android.app.Activity
import java.lang.ref.WeakReference

class WindowFocusObserver(activity: Activity, val listener: (Boolean) -> Unit) {

    val activityRef = WeakReference(activity)
    val focusObserver = FocusListener(this)
    var focused: Boolean? = null

    init {
        activityRef.get()?.run { window.decorView.rootView.viewTreeObserver }?.apply {
            addOnWindowFocusChangeListener(focusObserver)
        }
    }
}
