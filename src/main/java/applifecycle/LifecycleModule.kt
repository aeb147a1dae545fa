/*
 * Keeps the application context rather than the caller's, so an activity passed to getInstance is
 * not held. The private constructor leaves getInstance, through SingletonHolder.getOrCreate, as
 * the only way to obtain the module.
 */
package applifecycle

import android.content.Context
import app.utils.SingletonHolder

/**
 * App lifecycle module; created at start-up after the activity tracker.
 */
class LifecycleModule private constructor(val context: Context) {

    /**
     * One instance per process, built from the application context of the first call.
     */
    companion object : SingletonHolder<LifecycleModule, Context>({ LifecycleModule(it.applicationContext) }) {
        fun getInstance(context: Context): LifecycleModule = getOrCreate(context)
    }
}
