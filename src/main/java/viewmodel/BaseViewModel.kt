package viewmodel

import androidx.lifecycle.ViewModel
import router.Router

/**
 * View model of a consent screen, navigating through [navigator].
 */
abstract class BaseViewModel<NavigatorT : Any>(val navigator: NavigatorT) : ViewModel() {

    /** The navigator, for code that only knows the screen's base type. */
    val router: Any get() = navigator

    /** False once the screen has left the flow. */
    var isActive: Boolean = true

    /**
     * Whether a navigation may start; set when the screen resumes, so one tap opens one screen.
     */
    var canNavigate: Boolean = false

    /** Called once, when the screen is created. */
    open fun onCreate() {}

    /** Loads the screen's content again; screens that can reload override it. */
    open fun reload() {}

    /** Leaves the screen through its navigator. */
    open fun close() {
        (navigator as? Router)?.finish()
    }
}
