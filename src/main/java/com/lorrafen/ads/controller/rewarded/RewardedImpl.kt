package com.lorrafen.ads.controller.rewarded

import adinfo.Ad
import adinfo.AdParams
import app.session.SessionTracker
import app.session.wasInBackground
import android.app.Activity
import android.os.SystemClock
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import io.reactivex.internal.functions.Functions
import rewarded.RewardedController
import rewarded.StateFix
import rewarded.StateFixHolder
import rewarded.StateListener
import rewardedanalytics.Analytics
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Generic rewarded controller implementation
 */
@Suppress("LeakingThis")
internal abstract class RewardedImpl(
    ad: AdParams,
    protected val analytics: Analytics,
    protected val sessionTracker: SessionTracker
) : RewardedController {

    final override val ad: Ad = ad
    private val tag: String = "[AD: ${ad.key}]"

    protected val lock: ReentrantLock = ReentrantLock()

    @Volatile
    private var state: Int = 0
    /**
     * Set on each entry to 3 (PLAYING). Stays 0 until then.
     */
    private var lastShownTime: Long = 0L
    /**
     * Set when 6 (COMPLETED) is applied and never cleared. It prevents a second forced completion.
     */
    private var rewardGranted: Boolean = false

    /**
     * Current placement.
     */
    protected var placement: String? = null

    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(state)

    @Keep
    @Suppress("unused")
    private val stateFix: StateFixHolder = StateFix(this, stateSubject)

    init {
        stateSubject.subscribe(StateListener(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
    }

    /**
     * Unlike interstitial, COMPLETED (6) still counts as active because CLOSED follows it.
     */
    final override val isActive: Boolean
        get() = when (state) {
            2,
            3,
            5,
            6 -> true
            else -> false
        }

    final override val stateFlow: Observable<Int>
        get() = stateSubject

    @CallSuper
    override fun show(activity: Activity, placement: String): Boolean {
        this.placement = placement

        return updateState(newState = 2)
    }

    @CallSuper
    override fun destroy() {
        stateLock {
            // Idempotent destroy: onComplete fires once, and all later transitions are rejected
            // from 8.
            if (state != 8) {
                applyState(8)
                stateSubject.onComplete()
            }
        }
    }

    /**
     * All checks and writes happen under the lock. Returns whether newState was applied.
     */
    fun updateState(newState: Int): Boolean = stateLock {
        val isTransitionAllowed: Boolean = when {
            // Same states aren't allowed
            state == newState -> false

            // Transitions from PLAYBACK_ERROR state aren't allowed.
            state == 4 -> false

            // Transitions from EXPIRED state aren't allowed.
            state == 1 -> false

            // Transitions from DESTROYED state aren't allowed.
            state == 8 -> false

            // Transitions from CLOSED state aren't allowed.
            state == 7 -> false

            // SHOW_REQUESTED is allowed only from IDLE.
            newState == 2 && state != 0 -> false

            // EXPIRED is allowed only from IDLE.
            newState == 1 && state != 0 -> false

            // PLAYING is allowed only right after SHOW_REQUESTED.
            newState == 3 && state != 2 -> false

            // CLICKED is allowed only after PLAYING.
            newState == 5 && state < 3 -> false

            // COMPLETED is allowed only after PLAYING.
            newState == 6 && state < 3 -> false

            // CLOSED is allowed only after SHOW_REQUESTED.
            newState == 7 && state < 2 -> false

            // PLAYBACK_ERROR is allowed only after SHOW_REQUESTED.
            newState == 4 && state < 2 -> false

            // Final transition to destroyed state should be made with destroy() method
            newState == 8 -> false

            else -> true
        }

        // Closing from PLAYING or CLICKED after the app was backgrounded, on a network outside the
        // listed four, and at least 12 s after PLAYING: COMPLETED is applied first.
        if (isTransitionAllowed) {
            // Closing without a reward: mark the ad COMPLETED first when all conditions below hold
            if (
                newState == 7
                && !rewardGranted
                && (state == 3 || state == 5)
                && sessionTracker.wasInBackground()
                && ad.network != AdNetwork.AdMob
                && ad.network != AdNetwork.AdMobPostBid
                && ad.network != AdNetwork.GoogleAdManager
                && ad.network != AdNetwork.Facebook
                && SystemClock.elapsedRealtime() - lastShownTime >= 12_000L
            ) {
                // Listeners see 6 then 7, and rewardGranted becomes true. For example, PLAYING at
                // 100000 ms and close at 112000 ms qualifies, while a close at 111999 ms does not.
                applyState(newState = 6)
                val stateName = when (state) {
                    0 -> "IDLE"
                    1 -> "EXPIRED"
                    2 -> "SHOW_REQUESTED"
                    3 -> "PLAYING"
                    4 -> "PLAYBACK_ERROR"
                    5 -> "CLICKED"
                    6 -> "COMPLETED"
                    7 -> "CLOSED"
                    8 -> "DESTROYED"
                    else -> "Not Implemented!"
                }
                analytics.reportCompletionFix(stateName)
            }

            // The requested state is still applied after any forced completion.
            applyState(newState = newState)
        }

        isTransitionAllowed
    }

    private fun applyState(newState: Int) {
        state = newState
        when (newState) {
            // elapsedRealtime is monotonic, so the 12 s check is unaffected by wall-clock changes.
            3 -> lastShownTime = SystemClock.elapsedRealtime()
            6 -> rewardGranted = true
        }

        stateSubject.onNext(newState)
    }

    override fun isOptionalFeatureEnabled(): Boolean = false

    override fun isAdditionalFeatureEnabled(): Boolean = false

    private inline fun <R> stateLock(block: () -> R): R {
        return lock.withLock {
            block()
        }
    }
}
