/*
 * Keeps only the application context, so the module holds no activity even when an activity is
 * what the first caller passes.
 */
package referrer

import android.content.Context
import app.utils.SingletonHolder

/**
 * Install referrer module; created at start-up.
 */
class ReferrerModule private constructor(val context: Context) {

    /**
     * One instance per process, built from the application context of the first call.
     */
    companion object : SingletonHolder<ReferrerModule, Context>({ ReferrerModule(it.applicationContext) }) {
        // Delegates to the holder's getOrCreate.
        fun getInstance(context: Context): ReferrerModule = getOrCreate(context)
    }
}
