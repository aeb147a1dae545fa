package screen.analytics

/**
 * Receives the new screen name, where null means no screen is current.
 */
interface ScreenNameListener {

    /**
     * Called on screen change.
     */
    fun handleNewScreen(screenName: String?)
}
