/*
 * Forwards navigation events to an attached navigator, or queues them for later replay.
 */
package vj

import router.NavigationEvent
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Passes navigation steps to the consent activity's navigator while one is attached (between
 * onResumeFragments and onPause) and keeps them, in order, otherwise; the activity replays them.
 */
class ProxyBufferedNavigator : Navigator {

    /**
     * Volatile, so an attach or detach on one thread is seen by execute on another.
     */
    @Volatile
    var navigator: Navigator? = null

    val commands = ConcurrentLinkedQueue<NavigationEvent>()

    override fun execute(command: NavigationEvent) {
        val target = navigator
        if (target == null) {
            commands.add(command)
        } else {
            target.execute(command)
        }
    }
}
