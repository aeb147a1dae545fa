/*
 * Stores CCPA consent as its numeric code, plus the applies flag, the consent string and a version
 * number. On construction, if the stored version is below 1, any value under the bare "applies"
 * key is copied into the key built by keyFactory and the old key is removed.
 */
package privacy.ccpa

import app.consent.storage.PreferenceKeyFactory
import app.consent3.ConsentSettingsBase
import app.preferences.Preference
import app.consent.preferences.PreferenceStore as PreferenceSource
import app.preferences.PreferenceStore

class SharedCcpaSettings(
    keyFactory: PreferenceKeyFactory,
    preferenceSource: PreferenceSource
) : ConsentSettingsBase<ConsentCcpa>(
    storage = keyFactory,
    defaultValue = ConsentCcpa.UNKNOWN,
    serializer = object : PreferenceStore.Serializer<ConsentCcpa> {
        override fun deserialize(s: String): ConsentCcpa {
            // Non-numeric text such as "x" and codes that no entry has both fall back to UNKNOWN
            // instead of throwing.
            val code = s.toIntOrNull()
            return ConsentCcpa.values().find {
                code != null && it.code == code
            } ?: ConsentCcpa.UNKNOWN
        }

        override fun serialize(value: ConsentCcpa): String {
            return value.code.toString()
        }
    }
), CcpaSettings {

    override val applies: Preference<Boolean> = keyFactory.preferences.booleanStore(
        key = keyFactory.buildKey("applies"),
        defaultValue = false
    )

    override val consentString: Preference<String?> = preferenceSource.stringPreference(
        key = "IABUSPrivacy_String"
    )

    // An absent version reads as 0, so the migration below runs on a store that never wrote it.
    private val ccpaVersion: Preference<Int> = keyFactory.intPreference(
        defaultValue = 0,
        key = "CCPA_VERSION"
    )

    init {
        // Migrate the value stored under the old "applies" key
        if (ccpaVersion.get() < 1) {
            val oldKey = preferenceSource.booleanStore(
                key = "applies",
                defaultValue = false
            )
            // Without a stored old value, the new key keeps its default false.
            if (oldKey.isSet()) {
                applies.set(oldKey.get())
                oldKey.delete()
            }
        }
    }
}
