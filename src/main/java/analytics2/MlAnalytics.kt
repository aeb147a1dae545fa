/*
 * Builds the full analytics controller when it is constructed and exposes it as an event consumer,
 * an ML events source and an extra-params API. The constructor pulls the Analytics, Config,
 * consent, ad config and FCM singletons through requireValue. It then wires a settings store, an
 * event-info loader, a server events manager and device properties around them, some of which take
 * the Analytics instance as their sink. An ML event counter backed by a Room database is added as
 * well. Every overridden method forwards to that controller, and the factory holds one instance
 * per Pair of Context and ActivityTracker.
 */
package analytics2

import serverevents.ServerEventsManager as AdjustTracker
import android.content.Context
import androidx.room.Room
import analytics.AnalyticsControllerImpl as AnalyticsControllerImpl2
import analytics.config.SettingsStore
import analytics.eventinfo.EventInfoConfigLoader
import connection.ConnectionManager
import lifecycle.AppLifecycle
import app.utils.SingletonHolder
import app.lifecycle.adjust.AdjustStateTrackerImpl
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.analytics.ml.db.EventsCountDatabase
import com.lorrafen.fcm.FcmManager
import config.Config
import consent4.ConsentManager
import device.DeviceProperties
import identification.AdConfigManager
import lifecycle.ActivityTracker
import ml.eventcount.MlEventCountController
import ml.eventcount.MlEventStore
import ml.mapper.EventCountMapper

class MlAnalytics(args: Pair<Context, ActivityTracker>) : EventConsumer, MlEventsSource, ExtraParamsApi {

    /**
     * The run block runs once, during construction, so every dependency below is created or
     * fetched at that moment.
     */
    private val controller = run {
        val context = args.first

        val analytics = Analytics.factory.requireValue()
        val config = Config.requireValue()
        val consentManager = ConsentManager.requireValue()
        val adConfigManager = AdConfigManager.requireValue()
        val fcmManager = FcmManager.Instance.requireValue()
        val appLifecycle = AppLifecycle.getInstance()
        val connectionManager = ConnectionManager.getOrCreate(args.first)
        val activityTracker = args.second

        val settingsStore = SettingsStore(context)

        val eventInfoConfigLoader = EventInfoConfigLoader(
            context = context,
            sessionTracker = appLifecycle.getSessionInfo(),
            adConfigManager = adConfigManager,
            settings = settingsStore,
            connectionManager = connectionManager,
            consentManager = consentManager
        )

        // This is ServerEventsManager under an alias. It gets the Analytics instance as its event
        // sender.
        val adjustTracker = AdjustTracker(
            context = context,
            connectionManager = connectionManager,
            consentManager = consentManager,
            sessionTracker = appLifecycle.getSessionInfo(),
            config = adConfigManager,
            eventSender = analytics
        )

        // Device properties are written through the Analytics instance, which receives them as its
        // properties.
        val devicePropertiesTracker = DeviceProperties(
            context = context,
            properties = analytics
        )

        // Room.build only sets up the database. The file easy_analytics_events_count.db is opened
        // on first use by the DAO.
        val mlEventCountStore = MlEventStore(
            dao = Room.databaseBuilder(
                context,
                EventsCountDatabase::class.java,
                "easy_analytics_events_count.db"
            )
                .build()
                .countDao(),
            mapper = EventCountMapper()
        )

        val mlEventCountController = MlEventCountController(
            config,
            eventInfoConfigLoader,
            mlEventCountStore
        )

        // The parameter names here do not line up with the objects passed. For example,
        // consentProvider receives mlEventCountController, so read this call by its values.
        AnalyticsControllerImpl2(
            context = context,
            configProvider = config,
            config = consentManager,
            adConfigManager = adConfigManager,
            pushManager = fcmManager,
            adjustStateTracker = AdjustStateTrackerImpl(context),
            settings = eventInfoConfigLoader,
            consentStore = adjustTracker,
            deviceProperties = devicePropertiesTracker,
            consentProvider = mlEventCountController,
            activityTracker = activityTracker
        )
    }

    override suspend fun getMlEvents(): List<MlEvent2> {
        // consentProvider holds the MlEventCountController, so ML events come from the Room-backed
        // counter.
        return controller.consentProvider.getMlEvents()
    }

    override fun notifyAdjust() {
        controller.notifyAdjust()
    }

    override fun onEvent(event: AnalyticsEvent) {
        controller.onEvent(event)
    }

    override fun sendParam(value: Any?, key: String) {
        controller.sendParam(value, key)
    }

    class MlAnalyticsFactory(creator: (Pair<Context, ActivityTracker>) -> MlAnalytics) :
        SingletonHolder<MlAnalytics, Pair<Context, ActivityTracker>>(creator)

    companion object {
        val FACTORY = MlAnalyticsFactory(::MlAnalytics)
    }
}
