/*
 * Forwards app and session lifecycle changes to Unity as named messages. LifecycleInit starts
 * three collectors in the app scope on the Unity dispatcher: foreground state, numeric-coded
 * sessions from getSessionInfo, and SessionState sessions from getSessionNs. Each stream maps its
 * value to a state string and sends it, and any error is logged and ends that stream. Each call to
 * LifecycleInit launches another set of collectors. The two getters read the current session ids
 * synchronously.
 */
package com.lorrafen.lifecycle.unity

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import lifecycle.AppLifecycle
import logging.Logger2 as Logger
import lifecycle.session.SessionState as State
import app.scopes.AppScopes
import unity.UnityDispatchers
import unity.UnityMessage

object LifecyclePlugin {

    private val lifecycle: AppLifecycle = AppLifecycle.getInstance()

    @JvmStatic
    fun GetCurrentSessionId(): Int {
        return lifecycle.getSessionInfo().getSession().sessionId
    }

    @JvmStatic
    fun GetCurrentSessionNs(): Int {
        return lifecycle.getSessionNs().session.id
    }

    @JvmStatic
    fun LifecycleInit() {
        // Only the value 100 maps to background, and every other value maps to foreground.
        lifecycle.getAppState().observeForeground(false)
            .map { if (it == 100) "background" else "foreground" }
            .onEach { state ->
                UnityMessage("ELApplicationStateChanged")
                    .put("state", state)
                    .send()
            }
            .catch { e -> Logger.e(e) { "Error received in stream ELApplicationStateChanged" } }
            .launchIn(AppScopes.appScope + UnityDispatchers.context)

        // The emitted value is discarded, and each emission re-reads the current session, so the
        // message carries the state at read time.
        lifecycle.getSessionInfo().lifecycleFlow()
            .map { lifecycle.getSessionInfo().getSession() }
            .onEach { session ->
                // Session states arrive as numeric codes
                val state = when (session.state) {
                    // Codes outside 101–104 send UNKNOWN instead of failing.
                    101 -> "started"
                    102 -> "may_stop"
                    103 -> "merged"
                    104 -> "stopped"
                    else -> "UNKNOWN"
                }

                UnityMessage("ELSessionStateChanged")
                    .put("id", session.id)
                    .put("state", state)
                    .send()
            }
            .catch { e -> Logger.e(e) { "Error received in stream ELSessionStateChanged" } }
            .launchIn(AppScopes.appScope + UnityDispatchers.context)

        lifecycle.getSessionNs().sessionFlow
            .onEach { session ->
                val state = when (session.state) {
                    // This when covers every SessionState value without an else branch, so each
                    // session sends one of four states.
                    State.STARTED -> "started"
                    State.MERGED -> "merged"
                    State.MAY_STOP -> "may_stop"
                    State.STOPPED -> "stopped"
                }

                UnityMessage("ELSessionNsStateChanged")
                    .put("id", session.id)
                    .put("state", state)
                    .send()
            }
            .catch { e -> Logger.e(e) { "Error received in stream ELSessionNsStateChanged" } }
            .launchIn(AppScopes.appScope + UnityDispatchers.context)
    }
}
