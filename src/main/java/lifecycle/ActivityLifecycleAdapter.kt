/*
 * Lifecycle callbacks base whose save-instance-state hook does nothing and cannot be overridden by
 * subclasses.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {

    final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // NOOP
    }
}
