package analytics.fairfax

import storage.KeyValueStorage
import java.util.UUID

/**
 * Provides a persistent UUID stored in [KeyValueStorage] under key `"uuid"`;
 * a new one is generated and saved when none is stored yet.
 */
internal class UuidProvider(private val storage: KeyValueStorage) {

    fun getOrCreateUuid(): String {
        // Only a null value triggers generation; a stored empty string is returned as is.
        val existing = storage.values().getString(KEY_UUID).get()
        return if (existing != null) {
            existing
        } else {
            // Not synchronized, so concurrent first calls may each generate and save a different
            // value.
            val generated = UUID.randomUUID().toString()
            storage.values().getString(KEY_UUID).set(generated)
            generated
        }
    }

    private companion object {
        const val KEY_UUID = "uuid"
    }

}
