package com.lorrafen.lifecycle.unity

import analytics.AnalyticsEvent
import analytics.AppContexts
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import lifecycle.AppLifecycle
import lifecycle.ApplyConsentCoroutine
import logging.Logger2 as Logger
import nssession.State
import scopes.AppScopes

object LifecyclePlugin {

    private val lifecycle: AppLifecycle = ApplyConsentCoroutine.create()

    @JvmStatic
    fun GetCurrentSessionId(): Int {
        return lifecycle.getSessionInfo().getSession().sessionId
    }

    @JvmStatic
    fun GetCurrentSessionNs(): Int {
        return lifecycle.getSessionNs().getSession().getId()
    }

    @JvmStatic
    fun LifecycleInit() {
        // State code 100 maps to "background"; every other code is reported as "foreground".
        lifecycle.getAppState().appStateFlow(false)
            .map { if (it == 100) "background" else "foreground" }
            .onEach { state ->
                AnalyticsEvent("ELApplicationStateChanged")
                    .put("state", state)
                    .send()
            }
            .catch { e -> Logger.e(e) { "Error received in stream ELApplicationStateChanged" } }
            .launchIn(AppScopes.getProviderScope() + AppContexts.getProviderContext())

        // The emitted value is ignored; each emission rereads the current session, so the event
        // carries its state at read time, not at emission.
        lifecycle.getSessionInfo().getSessionFlow()
            .map { lifecycle.getSessionInfo().getSession() }
            .onEach { session ->
                // Session states arrive as numeric codes
                val state = when (session.getState()) {
                    // Codes outside 101 to 104 are sent as "UNKNOWN" rather than dropped.
                    101 -> "started"
                    102 -> "may_stop"
                    103 -> "merged"
                    104 -> "stopped"
                    else -> "UNKNOWN"
                }

                AnalyticsEvent("ELSessionStateChanged")
                    .put("id", session.getId())
                    .put("state", state)
                    .send()
            }
            .catch { e -> Logger.e(e) { "Error received in stream ELSessionStateChanged" } }
            .launchIn(AppScopes.getProviderScope() + AppContexts.getProviderContext())

        // The when lists every State constant with no else branch, so adding a constant stops this
        // from compiling until it is mapped.
        lifecycle.getSessionNs().stateFlow()
            .onEach { session ->
                val state = when (session.getState()) {
                    State.STARTED -> "started"
                    State.MERGED -> "merged"
                    State.MAY_STOP -> "may_stop"
                    State.STOPPED -> "stopped"
                }

                AnalyticsEvent("ELSessionNsStateChanged")
                    .put("id", session.getId())
                    .put("state", state)
                    .send()
            }
            .catch { e -> Logger.e(e) { "Error received in stream ELSessionNsStateChanged" } }
            .launchIn(AppScopes.getProviderScope() + AppContexts.getProviderContext())
    }
}
