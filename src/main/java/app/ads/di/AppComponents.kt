/*
 * Holds the application and a fixed set of ad, analytics, consent, configuration, session and
 * tracking objects, all supplied once through the constructor. Every property is a read-only val,
 * so none can be swapped after construction, and the class has no logic of its own beyond carrying
 * these dependencies together.
 */
package app.ads.di

import android.app.Application
import ads.utils.ApplicationTracker
import analytics2.AnalyticsManager
import anr.AnrDailyCounter
import app.abtest.AbTestProvider
import app.session.SessionTracker
import app.utils.Clock
import apptime.AppTimeTracker
import attribution.manager.AttributionSource
import connection.ConnectionManager
import consent4.ConsentManager
import config2.ConfigSource
import flags.FirebaseFlags
import identification.AdConfigManager
import lifecycle.ActivityTracker
import lifecycle.session.SessionHolder
import lifecycle.session.SessionStateProvider
import pricefloor.PriceFloorProvider
import remoteconfig.RemoteConfigSource

/**
 * All nineteen arguments are required and non-null, so every collaborator must already exist
 * before this holder can be built.
 */
class AppComponents(
    val application: Application,
    val sdkSettings: AnrDailyCounter,
    val connectionManager: ConnectionManager,
    val deviceInfo: ApplicationTracker,
    val activityTracker: ActivityTracker,
    val sessionTracker: SessionTracker,
    val newSessionTracker: SessionHolder,
    val dispatcher: AnalyticsManager,
    val consentStore: ConsentManager,
    val remoteConfig: RemoteConfigSource,
    val sessionStore: Clock,
    val adNetworkRegistry: ConfigSource,
    val userProfile: AbTestProvider,
    val priceFloorProvider: PriceFloorProvider,
    val analyticsLogger: AdConfigManager,
    val sessionRelayTracker: SessionStateProvider,
    val consentManager: AttributionSource,
    val eventLogger: FirebaseFlags,
    val appTimeTracker: AppTimeTracker
)
