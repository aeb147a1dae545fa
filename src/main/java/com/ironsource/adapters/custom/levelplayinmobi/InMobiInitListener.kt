/*
 * Runs when InMobi reports its start-up result. It drains the adapter's shared listener queue,
 * records success or error in the shared init state and, on success only, applies a stored age
 * restriction before answering.
 */
package com.ironsource.adapters.custom.levelplayinmobi

import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.utils.ErrorBuilder

/**
 * Ends the shared InMobi init: sets the init state, pushes an age restriction stored while it ran
 * and answers every listener queued meanwhile, once.
 */
internal class InMobiInitListener : SdkInitializationListener {
    override fun onInitializationComplete(error: Error?) {
        // Snapshot first, then clear, so each queued listener is answered exactly once; a listener
        // added after the clear is not answered by this call.
        val listeners = LevelPlayInMobiCustomAdapter.initCallbackListeners.toList()
        LevelPlayInMobiCustomAdapter.initCallbackListeners.clear()
        if (error == null) {
            IronLog.ADAPTER_CALLBACK.verbose("InMobi SDK initialized")
            LevelPlayInMobiCustomAdapter.initState = LevelPlayInMobiCustomAdapter.InitState.INIT_STATE_SUCCESS
            LevelPlayInMobiCustomAdapter.ageRestrictionCollectingUserData?.let { InMobiSdk.setIsAgeRestricted(it) }
            listeners.forEach { it.onInitSuccess() }
        } else {
            IronLog.ADAPTER_CALLBACK.error("InMobi SDK init failed: ${error.message}")
            LevelPlayInMobiCustomAdapter.initState = LevelPlayInMobiCustomAdapter.InitState.INIT_STATE_ERROR
            // A null InMobi message becomes an empty string, so every failed listener gets the
            // same code and message.
            val ironSourceError = ErrorBuilder.buildInitFailedError(error.message.orEmpty(), "")
            listeners.forEach { it.onInitFailed(ironSourceError.errorCode, ironSourceError.errorMessage) }
        }
    }
}
