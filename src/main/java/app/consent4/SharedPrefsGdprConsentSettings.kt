package app.consent4

import app.consent.preferences.PreferenceStore
import app.consent.storage.PreferenceKeyFactory
import app.preferences.Preference
import com.google.gson.Gson

/**
 * GDPR (TCF) settings: the consent module's own keys under its prefix, the IAB values from the
 * app's default preferences where the CMP writes them.
 */
class SharedPrefsGdprConsentSettings(
    private val keyFactory: PreferenceKeyFactory,
    private val defaultPrefs: PreferenceStore,
    gson: Gson,
) : GdprConsentSettings {

    override val gppSid: String
        get() = defaultPrefs.stringPreference("IABGPP_GppSID").get().orEmpty()

    override val tcfModifiedTimestamp: Preference<Long>
        get() = keyFactory.longPreference("tcfModifiedTimestamp")

    override val cmpSdkVersion: Int
        get() = defaultPrefs.intStore("IABTCF_CmpSdkVersion", 0).get()
}
