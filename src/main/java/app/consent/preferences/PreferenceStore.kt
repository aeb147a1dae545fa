/*
 * Each factory method returns a preference that reads and writes a single key through typed
 * lambdas, and all of them share one file and the set of live listeners. Keys that are not stored
 * read as the default. Observing a key emits its current value first, then again after every
 * change to that key.
 */
package app.consent.preferences

import android.content.SharedPreferences
import app.preferences.Preference
import app.preferences.PreferenceStore.Serializer
import io.reactivex.Observable

/**
 * Makes preferences over one SharedPreferences file, each bound to one key.
 */
class PreferenceStore(private val prefs: SharedPreferences) {

    // SharedPreferences holds its change listeners weakly; the subscribed ones are kept here.
    private val listeners: MutableSet<SharedPreferences.OnSharedPreferenceChangeListener> =
        java.util.Collections.synchronizedSet(HashSet())

    /**
     * A key holding another type throws ClassCastException when read, as SharedPreferences getters
     * do.
     */
    fun booleanStore(key: String, defaultValue: Boolean): Preference<Boolean> =
        KeyPreference(key, defaultValue, { getBoolean(key, defaultValue) }, { putBoolean(key, it) })

    fun intStore(key: String, defaultValue: Int): Preference<Int> =
        KeyPreference(key, defaultValue, { getInt(key, defaultValue) }, { putInt(key, it) })

    fun longStore(key: String, defaultValue: Long): Preference<Long> =
        KeyPreference(key, defaultValue, { getLong(key, defaultValue) }, { putLong(key, it) })

    /**
     * The default here is null, so an absent key reads as null.
     */
    fun stringPreference(key: String): Preference<String?> =
        KeyPreference(key, null, { getString(key, null) }, { putString(key, it) })

    /**
     * Stored as the serializer's text; a null text removes the key.
     */
    fun <T : Any> objectStore(key: String, defaultValue: T, serializer: Serializer<T>): Preference<T> =
        KeyPreference(
            key, defaultValue,
            { getString(key, null)?.let { serializer.deserialize(it) } ?: defaultValue },
            { value -> serializer.serialize(value)?.let { putString(key, it) } ?: remove(key) },
        )

    private inner class KeyPreference<T>(
        private val key: String,
        private val defaultValue: T,
        private val read: SharedPreferences.() -> T,
        private val write: SharedPreferences.Editor.(T) -> Unit,
    ) : Preference<T> {

        // contains is checked first, so the default given here wins over the read lambda's own
        // default, and a key deleted elsewhere reads as the default at once.
        override fun get(): T = if (prefs.contains(key)) prefs.read() else defaultValue

        override fun set(value: T) {
            // apply writes memory at once and disk in the background, so a get right after set
            // sees the new value.
            prefs.edit().apply { write(value) }.apply()
        }

        override fun isSet(): Boolean = prefs.contains(key)

        override fun delete() {
            prefs.edit().remove(key).apply()
        }

        // startWith makes the first emission the current value on subscribe. Each change re-reads
        // through get, so a deletion emits the default. The listeners run on the main thread.
        override fun asObservable(): Observable<T> = Observable.create<String> { emitter ->
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
                if (changed == key) emitter.onNext(changed)
            }
            listeners.add(listener)
            prefs.registerOnSharedPreferenceChangeListener(listener)
            emitter.setCancellable {
                prefs.unregisterOnSharedPreferenceChangeListener(listener)
                listeners.remove(listener)
            }
        }.startWith(key).map { get() }
    }
}
