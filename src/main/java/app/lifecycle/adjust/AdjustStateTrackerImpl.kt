/*
 * Mirrors the Adjust SDK's internal activity state into a StateFlow of session info, reaching its
 * private activity handler and update method by reflection. Each read through refreshSessionInfo
 * first updates the handler's state to the current time, then returns the cached sessionInfo.
 * Granting consent publishes the SDK state and, until the data is ready, starts one polling
 * coroutine; withdrawing consent cancels it and publishes a NoConsent snapshot. Connectivity
 * changes that report true re-run the subscription.
 */
package app.lifecycle.adjust

import app.lifecycle.adjust.AdjustSessionInfo.Source as SessionSource
import android.annotation.SuppressLint
import android.content.Context
import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.ActivityState
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustInstance
import com.adjust.sdk.AdjustSessionInfoImpl
import connectivity.ConnectionManager
import coroutines.AppCoroutines
import app.extensions.isNotNullOrEmpty
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger2
import logging.Logger2 as LoggerConfig

internal class AdjustStateTrackerImpl(context: Context) : AdjustStateTracker {

	private val adjust: AdjustInstance = Adjust.getDefaultInstance()

	private val loggerConfig: LoggerConfig = Logger2

	/**
	 * Declared before activityHandler, so the state flow's initializer can set the handler through
	 * refreshSessionInfo before activityHandler's own initializer resets it to null; the init
	 * block then looks it up again.
	 */
	private var sessionInfo: AdjustSessionInfoImpl = AdjustSessionInfoImpl(ActivityState(), SessionSource.Initial)

	private val connectionManager = ConnectionManager.getInstance(context)

	private val mutableState = MutableStateFlow(refreshSessionInfo())

	override val state: StateFlow<AdjustSessionInfo> = mutableState.asStateFlow()

	private var activityHandler: ActivityHandler? = null

	/**
	 * Poll delays in seconds; the index is clamped to the last entry, so waits run 0.1, 0.2, 1, 5,
	 * 15 and 30 s, then 300 s for every later attempt.
	 */
	private val retryDelays = arrayOf(0.1, 0.2, 1.0, 5.0, 15.0, 30.0, 5 * 60.0)

	private var consentJob: Job? = null

	/**
	 * compareAndSet on this flag lets only one of the init collector and the poller observe the
	 * false-to-true transition.
	 */
	private val activityReady = AtomicBoolean(false)

	/**
	 * Never reset, so a later polling job resumes from the longer delays.
	 */
	private val retryIndex = AtomicInteger(0)

	init {
		ensureActivityHandler()

		// drop(1) skips the current connectivity value, and ConsentFlow then passes on only the
		// true ones.
		ConsentFlow(connectionManager.state.drop(1)).onEach {
			// Subscribes while the data is not ready, or on the first ready result; once
			// activityReady is true, further ready results do nothing.
			invokeWhenReady { isReady ->
				if (!isReady || activityReady.compareAndSet(false, true)) {

					subscribeForActivityUpdates()
				}
			}
		}.launchIn(AppCoroutines.scope)
	}

	override fun onConsentStateChanged(consented: Boolean) {
		if (loggerConfig.enabled) loggerConfig.logger.log(Level.INFO, "[AdjustStateTracker] onConsentStateChanged($consented)")

		if (consented) {
			subscribeForActivityUpdates()
		} else {
			consentJob?.cancel()
			consentJob = null
			sessionInfo = refreshSessionInfo().copy(source = SessionSource.NoConsent)
			mutableState.value = sessionInfo
		}
	}

	/**
	 * Returns the same cached object; besides logging, its only effect is invoking
	 * updateActivityStateI with the current milliseconds, which is skipped while no handler is
	 * found.
	 */
	private fun refreshSessionInfo(): AdjustSessionInfoImpl {
		ensureActivityHandler()

		activityHandler?.let { handler ->
			val updateActivityState = handler::class.java.getDeclaredMethod("updateActivityStateI", Long::class.java).apply {
				isAccessible = true
			}

			if (loggerConfig.enabled) loggerConfig.logger.log(Level.FINE, "[AdjustStateTracker] updateActivityState")

			updateActivityState.invoke(activityHandler, System.currentTimeMillis())
		}

		if (loggerConfig.enabled) loggerConfig.logger.log(Level.FINE, "[AdjustStateTracker] Adjust activity state updated, time spent: ${sessionInfo.timeSpentSeconds}")

		return sessionInfo
	}

	@SuppressLint("CheckResult")
	private fun subscribeForActivityUpdates() {
		var activityState = activityHandler?.activityState?.also {
			sessionInfo = AdjustSessionInfoImpl(it, SessionSource.AdjustSdk)
			mutableState.value = sessionInfo
		}

		if (activityState != null) {
			if (loggerConfig.enabled) loggerConfig.logger.log(Level.INFO, "[AdjustStateTracker] subscribeForActivityUpdates result: ${refreshSessionInfo()}")

			if (refreshSessionInfo().adId.isNotNullOrEmpty() && refreshSessionInfo().sessionCount >= 0) {
				activityReady.set(true)
			}
		} else if (loggerConfig.enabled) loggerConfig.logger.log(Level.WARNING, "[AdjustStateTracker] activityState == null or data not ready")

		// Allows at most one poller: it is skipped once the data is ready or while an earlier job
		// is still active.
		if (!activityReady.get() && (consentJob == null || consentJob?.isActive == false)) {
			if (loggerConfig.enabled) loggerConfig.logger.log(Level.FINE, "[AdjustStateTracker] START")

			// Polls the Adjust activity state with growing delays until it is available and ready
			consentJob = AppCoroutines.scope.launch {
				do {
					ensureActivityHandler()
					activityState = activityHandler?.activityState
					if (activityState == null || activityReady.get().not()) {
						if (loggerConfig.enabled) loggerConfig.logger.log(Level.FINE, "[AdjustStateTracker] activityState == null or data not ready")

						val timeout = retryDelays[minOf(retryIndex.getAndIncrement(), retryDelays.lastIndex)].toDuration(DurationUnit.SECONDS)
						delay(timeout)
					}

					try {
						// A still-null state makes !! throw; the catch logs it and the loop waits
						// for the next delay before retrying.
						sessionInfo = AdjustSessionInfoImpl(activityState!!, SessionSource.AdjustSdk)
						mutableState.value = sessionInfo

						invokeWhenReady { isReady ->
							// Only ready data sets the flag; a failed compareAndSet means readiness
							// was already set, so the polling job is cancelled.
							if (isReady && activityReady.compareAndSet(false, true).not()) {
								consentJob?.cancel()
								consentJob = null
							}
						}
					} catch (t: Throwable) {
						if (loggerConfig.enabled) loggerConfig.logger.log(Level.SEVERE, "[AdjustStateTracker] Failed to get Adjust Activity State, retry..")
					}
				} while (activityState == null || activityReady.get().not())
			}
		}
	}

	/**
	 * Caches the handler only once it is found; until the SDK creates it the field read yields
	 * null, so callers keep retrying.
	 */
	private fun ensureActivityHandler() {
		if (activityHandler != null) return

		// The Adjust SDK does not expose its activity handler, so it is read via reflection
		val handlerField = adjust::class.java.getDeclaredField("activityHandler").apply {
			isAccessible = true
		}
		activityHandler = handlerField.get(adjust) as? ActivityHandler
	}

	private fun invokeWhenReady(l: (isReady: Boolean) -> Unit) {
		l(refreshSessionInfo().adId.isNotNullOrEmpty() && refreshSessionInfo().sessionCount >= 0)
	}
}
