package promo

import android.content.Context
import app.utils.SingletonHolder

/**
 * Cross-promotion module; created at start-up after the analytics module.
 */
class PromoModule private constructor(val context: Context) {

    /**
     * One instance per process, built from the application context of the first call.
     */
    companion object : SingletonHolder<PromoModule, Context>({ PromoModule(it.applicationContext) }) {
        fun getInstance(context: Context): PromoModule = getOrCreate(context)
    }
}
