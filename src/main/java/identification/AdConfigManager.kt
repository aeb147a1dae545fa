package identification

import android.content.Context
import app.utils.SingletonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The advertising id for the ad modules, read from Google Play services (which must be there).
 */
class AdConfigManager private constructor(val context: Context) {

    suspend fun getAdvertisingId(): String? = withContext(Dispatchers.IO) {
        LoadAdInfoCoroutine(this@AdConfigManager).invoke().id
    }

    companion object : SingletonHolder<AdConfigManager, Context>({ AdConfigManager(it.applicationContext) }) {
        fun getInstance(context: Context): AdConfigManager = getOrCreate(context)
    }
}
