/*
 * Stores only the application context taken from the first caller. getInstance delegates to
 * SingletonHolder.getOrCreate, and the private constructor leaves it as the only way in.
 */
package appsession

import android.content.Context
import app.utils.SingletonHolder

/**
 * Session module; created at start-up so session tracking exists before the first activity.
 */
class SessionModule private constructor(val context: Context) {

    /**
     * One instance per process, built from the application context of the first call.
     */
    companion object : SingletonHolder<SessionModule, Context>({ SessionModule(it.applicationContext) }) {
        fun getInstance(context: Context): SessionModule = getOrCreate(context)
    }
}
