package consent4

import consent.adprefs.ConsentEventTracker
import consent.navigation.ConsentNavigator
import router.NavigationRouter
import vj.ProxyBufferedNavigator
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Entry point of the consent screens: the consent navigator and the consent manager they use, the
 * navigator through which the flow's steps reach the consent activity, and the callbacks waiting
 * for the consent screen. Smallest form the launch path calls (issue 7); the consent core
 * (issue 8) builds it.
 */
class Consent internal constructor(
    internal val navigator: ConsentNavigator,
    router: NavigationRouter,
    val components: Components,
    private val eventTracker: ConsentEventTracker,
) {

    /** What the consent screens take from the consent module. */
    class Components(val consentManager: ConsentManager)

    /** Callbacks waiting for the consent screen; a fresh consent screen clears them. */
    val callbacks: MutableList<Runnable> = CopyOnWriteArrayList()

    /** The consent activity's navigator while it is resumed; the steps are kept meanwhile. */
    val proxyNavigator = ProxyBufferedNavigator()

    init {
        // Every step the consent navigator routes goes to the consent activity.
        router.events.subscribe(proxyNavigator::execute)
    }

    fun eventTrackerMediator(): ConsentEventTracker = eventTracker

    companion object {
        /** Set by the consent module when it builds the consent (issue 8). */
        @Volatile
        internal var instance: Consent? = null

        /** Throws IllegalArgumentException until the consent module has set it up. */
        @JvmStatic
        fun getInstance(): Consent = requireNotNull(instance) { "Consent is not initialized" }
    }
}
