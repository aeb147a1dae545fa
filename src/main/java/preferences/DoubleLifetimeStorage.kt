package preferences

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope

/**
 * Values read once from [storage] and then kept in memory; each change is written back to [storage]
 * in [scope].
 */
class DoubleLifetimeStorage(
    private val storage: SharedPreferences,
    private val scope: CoroutineScope,
) {
    fun getString(key: String, default: String): LifetimeValue<String> =
        LifetimeValue(storage.getString(key, default) ?: default, scope) {
            storage.edit().putString(key, it).apply()
        }
}
