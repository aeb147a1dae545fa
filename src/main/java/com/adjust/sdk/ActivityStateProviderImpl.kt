/*
 * Exposes Adjust's activity state by reading the private activityHandler field of an
 * AdjustInstance through reflection. The constructor reads the field once, and if the handler's
 * state is not there yet it retries every 500 ms, storing a proxy around the first state it finds.
 * getState first calls the handler's private updateActivityStateI with the current time, then
 * returns the stored proxy.
 */
package com.adjust.sdk

import android.annotation.SuppressLint

import ds.n_2
import ds.t_2

import logging.Logger2 as Logger

import rs.b0_2
import rs.i_2

import java.util.concurrent.TimeUnit

class ActivityStateProviderImpl(
    private val adjustInstance: AdjustInstance = Adjust.getDefaultInstance(),
    private val logger: Logger
) : ActivityStateProvider {

    private var activityHandler: ActivityHandler? = null

    /**
     * Wraps a fresh ActivityState, so callers get its defaults until a handler's state is stored.
     */
    private var state: ActivityStateProxy = ActivityStateProxy(ActivityState())

    init {
        tryInitActivityHandler()
        subscribeForActivityUpdates()
    }

    @SuppressLint("CheckResult")
    private fun subscribeForActivityUpdates() {
        // If activity handler is already initialized, get the initial state
        activityHandler?.activityState?.let { activityState ->
            state = ActivityStateProxy(activityState)
        } ?: run {
            // Activity handler not ready yet, set up periodic checking
            val timer = n_2.r(
                500L,
                500L,
                TimeUnit.MILLISECONDS,
                dt.a_2.b
            )
                .z(0L)

            // The lambdas read the field again on each tick, test for a non-null state and wrap
            // it; the !! throws if the handler is null when the wrapping lambda runs.
            val polling = i_2(timer, { tryInitActivityHandler() }, ks.a_2.d, ks.a_2.c)
            val ready = rs.n_2(polling, { activityHandler?.activityState != null })
            val proxies = b0_2(ready, { ActivityStateProxy(activityHandler!!.activityState) })
            val firstProxy: t_2<ActivityStateProxy> = rs.l_2(proxies)

            firstProxy.m(
                { state = it },
                { } // errors are ignored
            )
        }
    }

    private fun tryInitActivityHandler() {
        if (activityHandler != null) return

        // getDeclaredField searches only the runtime class and throws NoSuchFieldException if the
        // field is missing; as? leaves the handler null, so later calls try again.
        val field = adjustInstance.javaClass.getDeclaredField("activityHandler")
        field.isAccessible = true
        activityHandler = field.get(adjustInstance) as? ActivityHandler
    }

    private fun updateActivityState() {
        tryInitActivityHandler()
        activityHandler?.let { handler ->
            val method = handler.javaClass.getDeclaredMethod(
                "updateActivityStateI",
                java.lang.Long.TYPE
            )
            method.isAccessible = true
            method.invoke(handler, System.currentTimeMillis())
        }
    }

    override fun getState(): ActivityStateProxy {
        updateActivityState()
        state.timeSpentSeconds
        return state
    }
}
