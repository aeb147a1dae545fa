/*
 * Keeps the splash screen up until three conditions hold together: the consent flow has finished,
 * the activity is resumed, and every tracked pending flow has finished. onConsentFlowFinished and
 * every onResume both call tryFinishSplashFlow, which checks the conditions and returns early if
 * one fails. The first call that passes all checks waits for the animation, calls
 * onSplashFinished, then finishes the activity with a transition that depends on whether the Unity
 * player can be reached. The splashFinishing flag ensures the finishing work is launched at most
 * once.
 */
package com.lorrafen.consent2.ui.splash

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.cross.logic.puzzle.R
import com.unity3d.player.UnityPlayer
import logging.ConsentLog
import kotlinx.coroutines.launch
import nk.ConsentFlowState
import nk.FlowFinishState
import app.broadcast.IntentBroadcaster
import java.util.LinkedHashSet
import java.util.logging.Level

/**
 * Base splash consent activity to run splash/loading screen
 * before showing main content.
 */
public abstract class SplashConsentActivity : ConsentActivity() {

    private val consentFlowFinished = ConsentFlowState()
    private val pendingFlows = LinkedHashSet<FlowFinishState>()
    private var splashFinishing = false

    //region Lifecycle
    final override fun finish() {
        if (!consentFlowFinished.isFinished) {
            val log = ConsentLog.instance
            if (log.isEnabled) {
                log.logger.log(
                    Level.SEVERE,
                    "[SplashConsentActivity] finish is called before consent flow finished. Wait for startMainActivity method to be called first"
                )
            }
        }
        super.finish()
    }

    final override fun onConsentFlowFinished() {
        val log = ConsentLog.instance
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "[SplashConsentActivity] Consent flow finished")
        }
        if (!consentFlowFinished.isFinished) {
            // The flag only goes from false to true, so a repeated callback just retries the
            // finish.
            consentFlowFinished.isFinished = true
        }
        tryFinishSplashFlow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The launching intent is passed on before the base class is created.
        IntentBroadcaster.onIntent(intent)
        super.onCreate(savedInstanceState)

        // An attempt skipped while the activity was not resumed is retried on each later onResume.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                tryFinishSplashFlow()
            }
        })
    }

    override fun onDestroy() {
        // Entries are dropped so nothing is held after destruction.
        pendingFlows.clear()

        super.onDestroy()
    }
    //endregion

    internal fun tryFinishSplashFlow() {
        val log = ConsentLog.instance
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "[SplashConsentActivity] try finish splash flow")
        }

        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "[SplashConsentActivity] finish splash flow skipped: not resumed")
            }

            return
        }

        if (!consentFlowFinished.isFinished) {
            if (log.isEnabled) {
                log.logger.log(
                    Level.FINE,
                    "[SplashConsentActivity] finish splash flow skipped: consent flow not finished"
                )
            }

            return
        }

        // An empty set passes; otherwise each entry must report finished.
        if (pendingFlows.isNotEmpty() && !pendingFlows.all { flow -> flow.isFinished }) {
            if (log.isEnabled) {
                val state = pendingFlows.toString()
                log.logger.log(
                    Level.FINE,
                    "[SplashConsentActivity] finish splash flow skipped: not all flows finished, state=$state"
                )
            }

            return
        }

        if (log.isEnabled) {
            log.logger.log(Level.FINE, "[SplashConsentActivity] finish splash flow")
        }

        // Both onResume and the consent callback can get this far, so the flag keeps a second
        // coroutine from starting.
        if (splashFinishing) {
            return
        }
        splashFinishing = true
        // The coroutine runs in lifecycleScope and is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            waitForAnimation()

            onSplashFinished()
            finish()

            // Fails when the Unity player is not available
            try {
                UnityPlayer.currentActivity
            } catch (t: Throwable) {
                // Without the player the fade animations play, and the coroutine ends here.
                overridePendingTransition(
                    R.anim.eb_consent_fade_in,
                    R.anim.eb_consent_fade_out
                )
                return@launch
            }
            // With the player reachable, both animation ids are 0, so no transition animation
            // plays.
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Called when the main screen should be shown.
     */
    public abstract fun onSplashFinished()
}
