/*
 * Process-wide singleton that holds the application context; getInstance is the entry point.
 */
package support

import android.content.Context
import app.utils.SingletonHolder

/**
 * Support module; created at start-up, last of the modules.
 */
class SupportModule private constructor(val context: Context) {

    /**
     * One instance per process, built from the application context of the first call.
     */
    companion object : SingletonHolder<SupportModule, Context>({ SupportModule(it.applicationContext) }) {
        // The builder keeps only applicationContext, so an activity passed here is not held.
        fun getInstance(context: Context): SupportModule = getOrCreate(context)
    }
}
