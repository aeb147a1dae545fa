/*
 * Turns navigation events into fragment transactions on the activity's container. It also pops the
 * back stack, broadcasts deep-link intents, or tells the activity the flow is done.
 */
package app.consent.lambda

import androidx.fragment.app.commit
import app.broadcast.IntentBroadcaster
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.cross.logic.puzzle.R
import router.NavigationEvent
import vj.Navigator

/**
 * Shows the consent flow's screens in the consent activity's fragment container; the fragments
 * are built by the activity's ConsentFragmentFactory.
 */
class ConsentScreenNavigator(private val activity: ConsentActivity) : Navigator {

    override fun execute(command: NavigationEvent) {
        val fragments = activity.supportFragmentManager
        when (command) {
            is NavigationEvent.Open -> fragments.commit {
                // The first screen is the root; every later one can be left with Back.
                if (fragments.findFragmentById(R.id.fragmentContainer) != null) {
                    addToBackStack(null)
                }
                // replace takes the screen's class and arguments, so the fragment manager creates
                // the instance through its fragment factory and sets the arguments on it.
                replace(R.id.fragmentContainer, command.screen.java, command.arg)
            }
            // popBackStack runs asynchronously and does nothing on the root screen, whose
            // transaction was never added to the back stack.
            NavigationEvent.Back -> fragments.popBackStack()
            is NavigationEvent.Deeplink -> IntentBroadcaster.onIntent(command.intent)
            NavigationEvent.NavigateToMain -> activity.onConsentFlowFinished()
        }
    }
}
