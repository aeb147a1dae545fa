package router

/**
 * Navigation every consent screen can ask for.
 */
interface Router {
    /** Leaves the current screen. */
    fun finish()
}
