/*
 * Wraps one shared preferences file in typed handles: each Value reads or writes its key only when
 * get, set or delete is called.
 */
package storage

import android.content.Context
import core.factory.FairFaxAnalytics
import kotlinx.coroutines.CoroutineScope

/**
 * The FairFax analytics' own key-value store, on shared preferences.
 */
internal class KeyValueStorage(context: Context, @Suppress("unused") scope: CoroutineScope) {

    private val values = Values(context.getSharedPreferences("com.lorrafen.analytics.fairfax.SETTINGS", Context.MODE_PRIVATE))

    /**
     * All three accessors hand out the same Values instance.
     */
    fun prefs(): Values = values
    fun preferences(): Values = values
    fun values(): Values = values

    /** Keeps a rejected consent until it is delivered. */
    fun savePendingRejected(timestamp: Long, uid: String) {
        // Two separate apply calls, so the timestamp and the uid are written as two edits, not
        // one.
        values.getLong(FairFaxAnalytics.PENDING_REJECTED_TIMESTAMP).set(timestamp)
        values.getString(FairFaxAnalytics.PENDING_REJECTED_UID).set(uid)
    }

    class Values(private val prefs: android.content.SharedPreferences) {
        fun getString(key: String) = Value(
            { prefs.getString(key, null) },
            { prefs.edit().putString(key, it).apply() },
            { prefs.edit().remove(key).apply() }
        )

        /**
         * get returns the default while the key is absent or deleted; note that the key is the
         * second argument.
         */
        fun getLong(default: Long, key: String) = Value(
            { prefs.getLong(key, default) },
            { prefs.edit().putLong(key, it).apply() },
            { prefs.edit().remove(key).apply() }
        )

        fun getLong(key: String) = getLong(0L, key)

        /**
         * Removes every key of this preferences file, not only those read through Values.
         */
        fun clear() = prefs.edit().clear().apply()
    }

    class Value<T>(private val read: () -> T, private val write: (T) -> Unit, private val remove: () -> Unit) {
        fun get(): T = read()
        fun set(value: T) = write(value)
        fun delete() = remove()
    }
}
