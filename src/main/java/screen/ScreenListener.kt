/*
 * A one-method callback; implementations must handle a null name.
 */
package screen

/** Receives the screen the game reports as current; null means none. */
interface ScreenListener {
    fun setAppScreen(screenName: String?)
}
