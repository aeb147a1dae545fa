/*
 * Sets up cache-size tracking for analytics storage in the background when constructed. A
 * coroutine in DispatcherScopes.defaultScope reads the first config from ConfigFlow and builds a
 * CacheSizeTracker over prefs, storage and a ContextAdapter. It then keeps pushing later cache
 * configs into that tracker. HOLDER passes the constructor to ManagerHolder.
 */
package analytics3

import analytics2.Analytics
import analyticsconfig.ConfigFlow
import android.content.Context
import app.scope.DispatcherScopes
import app.utils.SingletonHolder
import cachesize.CacheSizeTracker
import cachesize.ContextAdapter
import cachesize.StorageAdapter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import prefs.PrefsModule
import remoteconfig.Config

internal class AnalyticsEventsManager(private val context: Context) {
    /**
     * Both lateinit fields are set only inside the init coroutine, so reading either one before it
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var configFlow: ConfigFlow
    private lateinit var cacheSizeTracker: CacheSizeTracker
    private val prefs = PrefsModule.create().createPrefsStorage()
    private val storage = Analytics.factory.create()
    private val appInfo = Config.create()

    companion object {
        val HOLDER = ManagerHolder(::AnalyticsEventsManager)
    }

    init {
        DispatcherScopes.defaultScope.launch {
            configFlow = ConfigFlow(appInfo = appInfo)
            // The tracker and the filter below both depend on this first config value.
            val config = configFlow.source.config.invoke()
            // coroutineScope does not return until the launchIn job ends, so the outer coroutine
            // stays suspended for as long as collection runs.
            coroutineScope {
                cacheSizeTracker = CacheSizeTracker(
                    config = config.cacheConfig,
                    prefs = prefs,
                    storage = StorageAdapter(storage),
                    dirPath = ContextAdapter(context),
                )
                // Only emissions that differ from the initial config pass the filter and update the
                // tracker.
                configFlow
                    .filter { it != config }
                    .onEach {
                        // Emissions are compared only with the first config, so a sequence A
                        // (initial), B, A passes B, then drops the return to A, which leaves B's
                        // cacheConfig in place.
                        cacheSizeTracker.config = it.cacheConfig
                    }
                    .launchIn(this)
            }
        }
    }

    class ManagerHolder(creator: (Context) -> AnalyticsEventsManager) :
        SingletonHolder<AnalyticsEventsManager, Context>(creator)
}
