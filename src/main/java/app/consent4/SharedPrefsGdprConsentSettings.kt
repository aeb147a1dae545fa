package app.consent4

import app.consent.preferences.PreferenceStore
import app.consent.storage.PreferenceKeyFactory
import app.preferences.Preference
import app.consent3.ConsentSettingsBase
import app.preferences.PreferenceStore as StateStore
import provider.GdprConsentProvider
import com.google.gson.Gson

/**
 * GDPR (TCF) settings: the consent module's own keys under its prefix, the IAB values from the
 * app's default preferences where the CMP writes them.
 */
class SharedPrefsGdprConsentSettings(
    private val keyFactory: PreferenceKeyFactory,
    private val defaultPrefs: PreferenceStore,
    gson: Gson,
) : ConsentSettingsBase<ConsentState>(keyFactory, ConsentState.UNKNOWN, object : StateStore.Serializer<ConsentState> {
    // An unknown stored name reads as UNKNOWN.
    override fun deserialize(serialized: String): ConsentState =
        ConsentState.entries.firstOrNull { it.name == serialized } ?: ConsentState.UNKNOWN

    override fun serialize(value: ConsentState): String = value.name
}), GdprConsentSettings, GdprConsentProvider {

    override val gppSid: String
        get() = defaultPrefs.stringPreference("IABGPP_GppSID").get().orEmpty()

    override val tcfModifiedTimestamp: Preference<Long>
        get() = keyFactory.longPreference("tcfModifiedTimestamp")

    override val cmpSdkVersion: Int
        get() = defaultPrefs.intStore("IABTCF_CmpSdkVersion", 0).get()
}
