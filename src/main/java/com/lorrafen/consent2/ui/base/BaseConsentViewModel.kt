package com.lorrafen.consent2.ui.base

import androidx.lifecycle.ViewModel

internal abstract class BaseConsentViewModel<NavigatorT : Any>(
    @JvmField val navigator: NavigatorT
) : ViewModel() {

    /**
     * Navigation actions run only while this is `true`; it is set when the fragment resumes.
     */
    @JvmField
    var isNavigatorReady: Boolean = false

    /**
     * Re-arms navigation each time the fragment resumes, so one consumed action per resume is
     * allowed.
     */
    fun onFragmentResumed() {
        isNavigatorReady = true
    }

    /**
     * Runs [block] only if [isNavigatorReady] is `true` (after setting it when [markReady] is `true`)
     * and sets it `false` beforehand when [consume] is `true`.
     */
    inline fun withNavigator(
        markReady: Boolean = false,
        consume: Boolean = true,
        block: NavigatorT.() -> Unit
    ) {
        // Setting ready before the check lets a caller force the block to run even before any
        // resume.
        if (markReady) isNavigatorReady = true

        // Actions arriving before resume, or after a consuming action, are dropped rather than
        // queued.
        if (!isNavigatorReady) return

        // Reset to mark the action as consumed
        if (consume) isNavigatorReady = false

        navigator.block()
    }
}
