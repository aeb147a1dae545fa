/*
 * Creates the activity tracker once and registers it to receive every activity's lifecycle
 * callbacks.
 */
package lifecyclemanager

import android.app.Application
import android.content.Context
import app.utils.SingletonHolder
import lifecycle.ActivityTracker
import lifecycle.ActivityTrackerImpl

/**
 * Holds the app's activity tracker, registered on the application when the holder is created at
 * start.
 */
class LifecycleManager private constructor(context: Context) {

    /**
     * Registration goes through the application context, and the constructor's context is not
     * stored, so an activity passed at start is not held.
     */
    val activityTracker: ActivityTracker = ActivityTrackerImpl().also {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(it)
    }

    companion object : SingletonHolder<LifecycleManager, Context>(::LifecycleManager) {
        fun getInstance(): LifecycleManager = requireValue()
    }
}
