package app.session

/**
 * True while the app is not in the foreground.
 */
fun SessionTracker.wasInBackground(): Boolean = !isForeground()
