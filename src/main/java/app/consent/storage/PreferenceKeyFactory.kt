/*
 * Scopes preference keys by joining a prefix to each key, then creates typed preferences under
 * those joined keys in the given store.
 */
package app.consent.storage

import app.preferences.Preference
import app.preferences.PreferenceStore as PreferenceConverter
import app.consent.preferences.PreferenceStore

class PreferenceKeyFactory(
    val prefix: String,
    val preferences: PreferenceStore
) {

    /**
     * With prefix "sync" and key "enabled" this yields "sync_enabled".
     */
    fun buildKey(key: String) = "${prefix}_$key"

    /**
     * Reads as false until something is stored.
     */
    fun booleanPreference(key: String): Preference<Boolean> =
        preferences.booleanStore(buildKey(key), false)

    /**
     * The default value comes before the key, unlike objectPreference.
     */
    fun intPreference(defaultValue: Int, key: String): Preference<Int> =
        preferences.intStore(buildKey(key), defaultValue)

    /**
     * Reads as 0 until something is stored.
     */
    fun longPreference(key: String): Preference<Long> =
        preferences.longStore(buildKey(key), 0L)

    fun <T : Any> objectPreference(
        key: String,
        defaultValue: T,
        serializer: PreferenceConverter.Serializer<T>
    ): Preference<T> =
        preferences.objectStore(buildKey(key), defaultValue, serializer)
}
