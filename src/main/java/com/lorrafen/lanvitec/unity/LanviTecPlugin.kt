/*
 * Exposes static methods that Unity calls to show the interstitial or rewarded ad held by the
 * facade's controller, which is resolved lazily. Each show method attaches a listener that
 * forwards ad events to Unity as an "ELanviTecCallbackChanged" message with a state string. It
 * then shows the ad in Unity's current activity. It returns false when the provider or the
 * activity is missing.
 */
package com.lorrafen.lanvitec.unity

import android.app.Activity
import androidx.compose.runtime.internal.StabilityInferred
import com.unity3d.player.UnityPlayer
import ads.lanvitec.LanviTecListener
import unity.UnityDispatchers as AnalyticsDispatchers
import unity.UnityMessage as AnalyticsEvent
import privatra.LanviTecFacade
import privatra.LanviTecFacadeApi
import kotlinx.coroutines.launch
import rewarded.RewardedListener
import lanvitec.runner.CoroutineScopes

/**
 * Entry point for Unity plugin.
 */
@StabilityInferred(parameters = 0)
object LanviTecPlugin {

    /**
     * Resolved on first access, so the facade is not looked up when the object loads or when
     * LanviTecInit runs.
     */
    private val controller: LanviTecFacadeApi by lazy { LanviTecFacade.FACTORY.requireValue() }

    @Suppress("unused")
    @JvmStatic
    fun LanviTecInit() {
    }

    /**
     * Show LanviTec interstitial.
     *
     * @return true if ad shown.
     */
    @Suppress("unused")
    @JvmStatic
    fun LanviTecShow(): Boolean {
        val interstitial = controller.primaryProvider
        if (interstitial != null) {
            // Any Throwable from reading the current Unity activity counts as no activity, so the
            // method returns false instead of throwing.
            val activity: Activity? = try {
                UnityPlayer.currentActivity
            } catch (e: Throwable) {
                null
            }
            if (activity != null) {
                // Assigning replaces any listener set by an earlier call, before show is
                // attempted.
                interstitial.listener = object : LanviTecListener {
                    override fun onClose() {
                        sendCallback("closed")
                    }

                    override fun onShow() {
                        sendCallback("shown")
                    }
                }
                return interstitial.show(activity)
            }
        }
        return false
    }

    /**
     * Show LanviTec rewarded.
     *
     * @return true if ad shown.
     */
    @Suppress("unused")
    @JvmStatic
    fun LanviTecShowRewarded(): Boolean {
        val rewarded = controller.secondaryProvider
        if (rewarded != null) {
            val activity: Activity? = try {
                UnityPlayer.currentActivity
            } catch (e: Throwable) {
                null
            }
            if (activity != null) {
                rewarded.setListener(object : RewardedListener {
                    override fun onClose() {
                        sendCallback("closed")
                    }

                    override fun onReward() {
                        sendCallback("reward")
                    }

                    override fun onShow() {
                        sendCallback("shown")
                    }
                })
                return rewarded.show(activity)
            }
        }
        return false
    }

    private fun sendCallback(state: String) {
        // Launched in the app scope on the Unity dispatcher, so the ad listener returns without
        // waiting for the message to be sent.
        CoroutineScopes.appScope.launch(AnalyticsDispatchers.dispatcher) {
            AnalyticsEvent("ELanviTecCallbackChanged")
                .put("state", state)
                .send()
        }
    }
}
