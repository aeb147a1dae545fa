/*
 * Provides static entry points that report a fixed module version, stream name and an empty
 * feature list, set up logging and message handling, toggle the status bar and query audio
 * streams. UnityInit must run before anything relies on MessageRegistry, because it stores the
 * handler there and creates the shared main Handler only once. Every method that needs an activity
 * reads UnityPlayer.currentActivity and quietly returns a default or does nothing when that read
 * fails or gives null.
 */
package com.lorrafen.modules.unity

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.view.WindowInsets
import android.view.WindowManager
import unity.UnityParams
import bridge.MessageRegistry
import com.lorrafen.unity.JavaMessageHandler
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.launch
import app.modules.ModulesLogger
import org.json.JSONException
import app.flow2.AppScopes
import java.util.logging.Level

object UnityPlugin {

    @JvmStatic
    fun GetModuleVersion(): String = "5.29.0"

    @JvmStatic
    fun GetModuleStream(): String {
        return "streamA"
    }

    @JvmStatic
    fun GetFeatures(): Array<String> {
        return emptyArray()
    }

    @JvmStatic
    @Suppress("unused")
    fun UnityInit(params: String, handler: JavaMessageHandler) {
        // parse
        val p = UnityParams.parse(params, "couldn't parse init params")
        // configure logger first
        if (p.has("logs")) {
            val json = p.json
            // A logs value that is not a boolean makes getBoolean throw, which is treated as
            // false, so logging is turned off.
            val logsValue = try { json.getBoolean("logs") } catch (e: JSONException) { json.toString(); false }
            ModulesLogger.instance.level = if (logsValue) Level.ALL else Level.OFF
        }
        // register message handler
        MessageRegistry.handler = handler
        // The null check keeps the first Handler. The no-arg Handler constructor binds to the
        // calling thread's Looper, so the first UnityInit must run on a thread that has one.
        if (MessageRegistry.mainHandler == null) {
            MessageRegistry.mainHandler = Handler()
        }
    }

    @JvmStatic
    @Suppress("unused")
    fun HideStatusBar() {
        AppScopes.defaultScope.launch {
            // Because Error is caught as well as Exception, any failure to read currentActivity
            // leaves the launched coroutine doing nothing.
            val activity: Activity? = try { UnityPlayer.currentActivity } catch (e: Error) { null } catch (e: Exception) { null }
            if (activity != null) {
                // Window.insetsController exists from API 30 (R), so older versions fall back to
                // the fullscreen window flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.window.insetsController?.hide(WindowInsets.Type.statusBars())
                } else {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }
        }
    }

    @JvmStatic
    @Suppress("unused")
    fun ShowStatusBar() {
        AppScopes.defaultScope.launch {
            val activity: Activity? = try { UnityPlayer.currentActivity } catch (e: Error) { null } catch (e: Exception) { null }
            if (activity != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.window.insetsController?.show(WindowInsets.Type.statusBars())
                } else {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }
        }
    }

    @JvmStatic
    @Suppress("unused")
    fun isStreamMute(streamType: Int): Boolean {
        val activity: Activity? = try { UnityPlayer.currentActivity } catch (e: Error) { null } catch (e: Exception) { null }
        val audio = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        return audio?.isStreamMute(streamType) ?: false
    }

    @JvmStatic
    @Suppress("unused")
    fun getStreamVolume(streamType: Int): Int {
        val activity: Activity? = try { UnityPlayer.currentActivity } catch (e: Error) { null } catch (e: Exception) { null }
        val audio = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        return audio?.getStreamVolume(streamType) ?: -1
    }
}
