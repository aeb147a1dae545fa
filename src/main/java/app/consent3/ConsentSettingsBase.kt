/*
 * Backs consent settings with preferences from a key factory under fixed keys. The state uses the
 * default and serializer given at construction. Subclasses can add map-valued settings stored as
 * JSON.
 */
package app.consent3

import app.consent.storage.PreferenceKeyFactory
import app.preferences.Preference
import app.preferences.PreferenceStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

abstract class ConsentSettingsBase<ConsentState : ConsentStateValue>(
    private val storage: PreferenceKeyFactory,
    private val defaultValue: ConsentState,
    private val serializer: PreferenceStore.Serializer<ConsentState>
) : ConsentSettings<ConsentState> {

    /**
     * Each getter asks the factory again on every access instead of caching the preference object.
     */
    override val firstModifiedTimestamp: Preference<Long>
        get() = storage.longPreference("firstModifiedTimestamp")

    override val state: Preference<ConsentState>
        get() = storage.objectPreference("state", defaultValue, serializer)

    override val lastModifiedTimestamp: Preference<Long>
        get() = storage.longPreference("lastModifiedTimestamp")


    /**
     * Creates a preference under [key] that stores a map as JSON using [gson], empty by default.
     */
    protected fun <K, V> mapSetting(
        key: String,
        gson: Gson,
        token: TypeToken<Map<K, V>>
    ): Preference<Map<K, V>> {
        // The token carries the full generic map type, which Gson needs because the key and value
        // types are erased at runtime.
        val serializer = GsonMapSerializer(
            gson = gson,
            mapType = token
        )
        // The empty map is the value read back when nothing has been stored under the key.
        return storage.objectPreference(key, emptyMap<K, V>(), serializer)
    }
}
