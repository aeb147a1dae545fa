/*
 * Two fixed integer codes for the session-start and background transitions.
 */
package app.session

/** The session state codes the ETS batch sender watches: a started session, an app gone to the background. */
internal object SessionState {
    const val STARTED = 101
    const val BACKGROUND = 102
}
