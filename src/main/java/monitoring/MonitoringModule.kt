/*
 * Only the companion can build it, and it passes the given context's application context, so an
 * activity passed to getInstance is never the context kept.
 */
package monitoring

import android.content.Context
import app.utils.SingletonHolder

/**
 * Monitoring module; created at start-up.
 */
class MonitoringModule private constructor(val context: Context) {

    /**
     * One instance per process, built from the application context of the first call.
     */
    companion object : SingletonHolder<MonitoringModule, Context>({ MonitoringModule(it.applicationContext) }) {
        fun getInstance(context: Context): MonitoringModule = getOrCreate(context)
    }
}
