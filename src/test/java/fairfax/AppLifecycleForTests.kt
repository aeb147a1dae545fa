/*
 * Assembles the lifecycle objects by hand from one DeviceStorage and one Clock, then passes the
 * result to AppLifecycle.getOrCreate. FairFaxAdapterTest and FairFaxUploadTest call it from
 * @Before, so it runs before each of their tests.
 */
package fairfax

import ads.analytics.AnalyticsHolder
import analytics2.Analytics
import app.lifecycle.ApplicationTrackerImpl
import app.lifecycle.adjust.AdjustStateTrackerImpl
import app.utils.Clock
import lifecycle.ActivityTrackerImpl
import lifecycle.AppLifecycle
import lifecycle.session.HeartbeatSessionTrackerImpl
import lifecycle.session.NewSessionTrackerImpl
import lifecycle.session.SessionRelayPreferences
import org.robolectric.RuntimeEnvironment
import storage.DeviceStorage

/** The app start's lifecycle sources (AppInitializer) on a plain application: the uploader's triggers follow its application state. */
fun startTheAppLifecycle() {
    val app = RuntimeEnvironment.getApplication()
    val storage = DeviceStorage(app, Clock())
    // One preferences object is shared by the heartbeat tracker and the new-session tracker built
    // below.
    val prefs = SessionRelayPreferences(app)
    val newSession = NewSessionTrackerImpl(storage, HeartbeatSessionTrackerImpl(storage, prefs),
        AdjustStateTrackerImpl(app), prefs, AnalyticsHolder(Analytics(Analytics.AnalyticsDi(storage))))
    AppLifecycle.getOrCreate(AppLifecycle(storage, newSession, ApplicationTrackerImpl(app, ActivityTrackerImpl())))
}
