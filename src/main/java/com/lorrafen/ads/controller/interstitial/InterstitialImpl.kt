package com.lorrafen.ads.controller.interstitial

import adinfo.Ad
import adinfo.AdParams
import android.app.Activity
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import io.reactivex.internal.functions.Functions
import interstitial.InterstitialController
import interstitial.StateFix
import interstitial.StateFixHolder
import interstitial.StateListener
import ads.interstitial.InterstitialEvents as Analytics
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Generic interstitial controller implementation
 *
 * @property ad Ad params.
 */
@Suppress("LeakingThis")
abstract class InterstitialImpl(
    ad: AdParams,
    val analytics: Analytics,
) : InterstitialController {

    private val tag: String = "[AD: ${ad.key}]"

    protected val lock: ReentrantLock = ReentrantLock()

    @Volatile
    private var state: Int = 0

    /**
     * Current placement.
     */
    var placement: String? = null

    /**
     * Ad params.
     */
    final override val ad: Ad = ad

    /**
     * Seeded with 0 so every subscriber gets the current state immediately.
     */
    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(state)

    @Keep
    @Suppress("unused")
    private val stateFix: StateFixHolder = StateFix(this, stateSubject)

    init {
        // Runs before subclass constructors finish, hence LeakingThis. StateListener receives the
        // initial 0 synchronously.
        stateSubject.subscribe(StateListener(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
    }

    /**
     * Active means 2, 3 or 5. The states 0, 1, 4, 6 and 7 are inactive.
     */
    final override val isActive: Boolean
        get() = when (state) {
            2,
            3,
            5 -> true
            else -> false
        }

    final override val stateFlow: Observable<Int>
        get() = stateSubject

    @CallSuper
    override fun show(activity: Activity, placement: String): Boolean {
        // Placement is stored even if the transition below is refused.
        this.placement = placement

        return changeState(newState = 2)
    }

    @CallSuper
    override fun destroy() {
        stateLock {
            // Makes destroy idempotent: onComplete fires once, and changeState then rejects
            // everything from 7.
            if (state != 7) {
                applyState(7)
                stateSubject.onComplete()
            }
        }
    }

    /**
     * Check and write share the lock, so two racing callers cannot both pass. Returns true only if
     * the state changed.
     */
    fun changeState(newState: Int): Boolean = stateLock {
        val isTransitionAllowed: Boolean = when {
            // Same states aren't allowed
            state == newState -> false

            // Transitions from states 1, 4, 6 and the destroyed state 7 aren't allowed.
            state == 4 -> false

            state == 1 -> false

            state == 7 -> false

            state == 6 -> false

            // Show can be requested only from the initial state.
            newState == 2 && state != 0 -> false

            // State 1 is reachable only from the initial state.
            newState == 1 && state != 0 -> false

            // State 3 is allowed only right after show was requested.
            newState == 3 && state != 2 -> false

            // Sources 4 and 6 are rejected above, so 5 is reachable only from 3.
            newState == 5 && state < 3 -> false

            // Reachable from 2, 3 or 5.
            newState == 6 && state < 2 -> false

            newState == 4 && state < 2 -> false

            // Final transition to destroyed state should be made with destroy() method
            newState == 7 -> false

            else -> true
        }

        if (isTransitionAllowed) {
            applyState(newState = newState)
        }

        isTransitionAllowed
    }

    private fun applyState(newState: Int) {
        state = newState
        // Emitted while the lock is held, so listeners run inside it and observe states in order.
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
