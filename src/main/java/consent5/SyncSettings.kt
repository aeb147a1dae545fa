package consent5

import common.Preference
import storage.SettingsStore

class SyncSettings(
    val store: SettingsStore,
) {
    /**
     * Persistent flag marking that a sync is still pending.
     */
    fun shouldSync(): Preference<Boolean> = store.booleanPreference("shouldSync")
}
