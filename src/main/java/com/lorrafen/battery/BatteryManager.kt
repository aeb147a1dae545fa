/*
 * Holds the application context for the battery code. getInstance forwards to
 * SingletonHolder.getOrCreate, whose factory lambda builds the manager from the context's
 * applicationContext.
 */
package com.lorrafen.battery

import android.content.Context
import app.utils.SingletonHolder

/**
 * Battery module; created at start-up.
 */
class BatteryManager private constructor(val context: Context) {

    /**
     * One instance per process, built from the application context of the first call.
     */
    companion object : SingletonHolder<BatteryManager, Context>({ BatteryManager(it.applicationContext) }) {
        fun getInstance(context: Context): BatteryManager = getOrCreate(context)
    }
}
