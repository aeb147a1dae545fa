/*
 * Exposes static entry points that the Unity side calls by name, all backed by the one
 * ConsentManager instance. Rx subscriptions made here deliver on UnitySchedulers.single().
 * ConsentInit must run first for HasConsent to report true: it sets consentGranted when the
 * consent change stream completes. The Show methods open ConsentActivity in a given mode over the
 * tracked current activity, and do nothing when that activity is missing, finishing or destroyed.
 * For user data deletion, SubscribeOnDeleteUserData installs a handler whose returned Completable
 * stays pending until DeleteUserDataFinished completes it.
 */
package com.lorrafen.consent2.unity

import app.consent.lambda.ConsentMode as ConsentScreen
import app.extensions.isFinishedOrDestroyed
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.consent2.ui.consent.ConsentActivity
import consent4.ConsentManager as Consent
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.CompletableSubject
import agate.isEnabled
import agatestate.isBlocked
import lk.DeleteUserDataHandler
import unity.UnityMessage
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The plugin for communication between Unity and the Consent module.
 */
internal object ConsentPlugin {

    private val consentComponent: Consent = Consent.getInstance()

    /**
     * compareAndSet on this flag lets only the first SubscribeOnConsentChanges call subscribe,
     * even if calls race.
     */
    private val subscribed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Stays false until the consent change stream completes after ConsentInit subscribed.
     */
    private val consentGranted: AtomicBoolean = AtomicBoolean(false)

    /**
     * Holds the subject from the latest deleteUserData call; a later call replaces it, and while
     * it is null, DeleteUserDataFinished does nothing.
     */
    private var deleteUserDataEmitter: CompletableSubject? = null

    @JvmStatic
    @Suppress("unused")
    public fun ConsentInit() {
        // Emitted states are ignored; the empty onError keeps stream errors from reaching RxJava's
        // global error handler.
        consentComponent.stateFlow
            .observeOn(UnitySchedulers.single())
            .subscribeBy(
                onError = {},
                onNext = {}
            )

        consentComponent.consentChangeFlow
            .observeOn(UnitySchedulers.single())
            .subscribeBy(onComplete = { consentGranted.set(true) })
    }

    @JvmStatic
    @Suppress("unused")
    public fun DeleteUserDataFinished() {
        deleteUserDataEmitter?.onComplete()
    }

    @JvmStatic
    @Suppress("unused")
    public fun GetApplies(): Int {
        // Returns the region's code as an int for the Unity side.
        return consentComponent.resolveRegion().code
    }

    @JvmStatic
    @Suppress("unused")
    public fun HasConsent(): Boolean {
        return consentGranted.get()
    }

    @JvmStatic
    @Suppress("unused")
    public fun IsPrivacyPreferencesAvailable(): Boolean {
        val consentModule = consentComponent.consentComponents
        // Available when Agate is not enabled, or when its action does not block the app at
        // start (the consent flow's BLOCKED_BY_AGATE step).
        return !consentModule.consentManager.sdkEnabler.isEnabled() ||
            !consentModule.consentManager.sdkEnabler.store.state.value.action.isBlocked()
    }

    @JvmStatic
    @Suppress("unused")
    public fun SendEventWithConsentParams(eventName: String) {
        // The consent parameters are added to the builder before it is built and logged.
        val event = AnalyticsEvent.AnalyticsEventBuilder(eventName, false, false)

        consentComponent.eventTrackerMediator().provideEventParams(event)

        AnalyticsEvent.logEvent(event.build())
    }

    @JvmStatic
    @Suppress("unused")
    public fun ShowPrivacyPolicy() {
        val activity = consentComponent.activityTracker.currentActivity
        if (activity != null && !activity.isFinishedOrDestroyed) {
            ConsentActivity.Launcher.start(activity, ConsentScreen.PRIVACY_POLICY)
        }
    }

    @JvmStatic
    @Suppress("unused")
    public fun ShowPrivacyPreferences() {
        val activityTracker = consentComponent.activityTracker

        // The screen is chosen by the region's ordinal: 1 opens AD_PREFS, 4 opens OPT_IN_PREFS,
        // and any other value, such as 0 or 2, opens PRIVACY_SETTINGS_NEW_LINK.
        when (this.consentComponent.resolveRegion().ordinal) {
            1 -> {
                val activity = activityTracker.currentActivity
                if (activity != null && !activity.isFinishedOrDestroyed) {
                    ConsentActivity.Launcher.start(activity, ConsentScreen.AD_PREFS)
                }
            }

            4 -> {
                val activity = activityTracker.currentActivity
                if (activity != null && !activity.isFinishedOrDestroyed) {
                    ConsentActivity.Launcher.start(activity, ConsentScreen.OPT_IN_PREFS)
                }
            }

            else -> {
                val activity = activityTracker.currentActivity
                if (activity != null && !activity.isFinishedOrDestroyed) {
                    ConsentActivity.Launcher.start(
                        activity,
                        ConsentScreen.PRIVACY_SETTINGS_NEW_LINK
                    )
                }
            }
        }
    }

    @JvmStatic
    @Suppress("unused")
    public fun ShowPrivacySettings() {
        val activity = consentComponent.activityTracker.currentActivity
        if (activity != null && !activity.isFinishedOrDestroyed) {
            ConsentActivity.Launcher.start(activity, ConsentScreen.PRIVACY_SETTINGS)
        }
    }

    @JvmStatic
    @Suppress("unused")
    public fun ShowTerms() {
        val activity = consentComponent.activityTracker.currentActivity
        if (activity != null && !activity.isFinishedOrDestroyed) {
            ConsentActivity.Launcher.start(activity, ConsentScreen.TERMS)
        }
    }

    /**
     * Subscribe to consent changes.
     */
    @JvmStatic
    @Suppress("unused")
    public fun SubscribeOnConsentChanges() {
        if (subscribed.compareAndSet(false, true)) {
            consentComponent.consentChangeFlow
                .observeOn(UnitySchedulers.single())
                .subscribeBy(
                    onError = {},
                    // The consent was given: the game hears it (the first commit's handler, the R8
                    // lambda androidx.window.embedding.g1 of kind 1).
                    onComplete = { UnityMessage("EConsent").put("consent", true).send() }
                )
        }
    }

    @JvmStatic
    @Suppress("unused")
    public fun SubscribeOnDeleteUserData() {
        val handler = object : DeleteUserDataHandler {
            override fun deleteUserData(): Completable {
                // The subject is stored before it is returned, so a DeleteUserDataFinished call
                // from Unity completes the Completable the consent module waits on.
                val emitter = CompletableSubject.create()
                deleteUserDataEmitter = emitter
                Completable.fromAction { }
                    .subscribeOn(UnitySchedulers.single())
                    .subscribe()
                return emitter
            }
        }

        // Setting the handler replaces any handler set before, so repeat calls leave only the
        // newest in place.
        consentComponent.consentComponents.consentManager.deleteUserDataHandler = handler
    }
}
