/*
 * Stores opt-in consent state in preferences by writing the enum's value as a string. It also adds
 * an applies flag, which defaults to false, and a GDPR-migration flag.
 */
package consent.optin

import app.consent.storage.PreferenceKeyFactory

import app.consent3.ConsentSettingsBase

import app.preferences.Preference
import app.preferences.PreferenceStore

class OptInSettingsImpl(
    keyFactory: PreferenceKeyFactory
) : ConsentSettingsBase<OptInState>(keyFactory, OptInState.UNKNOWN, object : PreferenceStore.Serializer<OptInState> {
    /**
     * A non-numeric string such as "abc" gives null from toIntOrNull, matches no entry and falls
     * back to UNKNOWN.
     */
    override fun deserialize(serialized: String): OptInState =
        OptInState.entries.firstOrNull { it.value == serialized.toIntOrNull() } ?: OptInState.UNKNOWN

    override fun serialize(value: OptInState): String =
        value.value.toString()
}), OptInSettings {

    override val optInApplies: Preference<Boolean> =
        keyFactory.preferences.booleanStore(keyFactory.buildKey("optIn_applies"), false)

    override val optInMigrateFromGdpr: Preference<Boolean> =
        keyFactory.booleanPreference("optIn_migrateFromGdpr")
}
