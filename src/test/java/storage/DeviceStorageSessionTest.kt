/*
 * Drives one activity through two stop-and-restart rounds and reads DeviceStorage's session after
 * each step. The first round keeps id 1 and moves the state from 102 to 103; the second round ends
 * with id 2.
 */
package storage

import android.app.Activity
import android.app.Application
import app.utils.Clock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Leaving the app lets the session stop; a quick return merges into it, a late one opens the next. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceStorageSessionTest {

    @Test
    fun quickReturnMergesLateReturnStartsNextSession() {
        val storage = DeviceStorage(RuntimeEnvironment.getApplication(), Clock())
        val activity = Robolectric.buildActivity(Activity::class.java).create().start()

        activity.stop()
        assertEquals(102, storage.getSession().state)
        activity.restart()
        assertEquals(1 to 103, storage.getSession().id to storage.getSession().state)

        activity.stop()
        storage.timeoutMillis = 0
        // With the timeout at 0, this 2 ms sleep leaves a nonzero gap between the stop and the
        // restart.
        Thread.sleep(2)
        val old = storage.getSession()
        activity.restart()
        assertEquals(104, old.state)
        assertEquals(2 to 101, storage.getSession().id to storage.getSession().state)
    }
}
