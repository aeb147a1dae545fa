package app.lifecycle

import app.session.SessionTracker
import app.utils.SingletonHolder
import lifecycle.ActivityTracker

/**
 * The app's activity and session trackers, handed over once by the app start and bound by the
 * modules that follow them.
 */
class AppLifecycle(val activityTracker: ActivityTracker, val sessionTracker: SessionTracker) {
    companion object : SingletonHolder<AppLifecycle, AppLifecycle>({ it }) {
        fun bind(): AppLifecycle = requireValue()
    }
}
