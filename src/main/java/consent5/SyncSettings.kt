/*
 * Exposes the persisted shouldSync flag, asking the store for the boolean preference on each call
 * instead of caching it.
 */
package consent5

import app.preferences.Preference
import app.consent.storage.PreferenceKeyFactory as SettingsStore

class SyncSettings(
    val store: SettingsStore,
) {
    fun shouldSync(): Preference<Boolean> = store.booleanPreference("shouldSync")
}
