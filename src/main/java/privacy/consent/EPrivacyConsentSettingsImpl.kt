/*
 * Persists the ePrivacy consent settings through a preference key factory. The state is stored as
 * the text of its integer value, and the two analytics maps are stored through Gson under their
 * own keys.
 */
package privacy.consent

import app.consent.storage.PreferenceKeyFactory
import app.consent3.ConsentSettingsBase
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.preferences.Preference
import app.preferences.PreferenceStore
import eprivacy.EPrivacyConsentState as CCProtectionEvent

class EPrivacyConsentSettingsImpl(
    private val storage: PreferenceKeyFactory,
    private val gson: Gson
) : ConsentSettingsBase<CCProtectionEvent>(
    storage = storage,
    defaultValue = CCProtectionEvent.UNKNOWN,
    serializer = object : PreferenceStore.Serializer<CCProtectionEvent> {
        override fun serialize(state: CCProtectionEvent): String =
            state.value.toString()

        /**
         * Text that is not an integer, or an integer that no enum entry carries, reads back as
         * UNKNOWN, the same as the default. For example, "abc" gives null and then UNKNOWN.
         */
        override fun deserialize(serialized: String): CCProtectionEvent =
            serialized.toIntOrNull()
                .takeIf { it != null }
                ?.let { rawState ->
                    CCProtectionEvent.values().find { it.value == rawState }
                }
                ?: CCProtectionEvent.UNKNOWN
    }
),
    EPrivacyConsentSettings {

    // Each access builds a new Preference object for the same key rather than caching one.
    override val analyticsListVersion: Preference<Int>
        get() = storage.intPreference(0, "analyticsListVersion")

    // The anonymous TypeToken keeps the full Map<AnalyticsData, Boolean> type for Gson, which
    // erasure would otherwise hide.
    override val analyticsPartnerConsent: Preference<Map<AnalyticsData, Boolean>>
        get() = mapSetting(
            key = "analyticsPartnerConsent",
            gson = gson,
            token = object : TypeToken<Map<AnalyticsData, Boolean>>() {}
        )

    override val analyticsPartnerLegIntConsent: Preference<Map<AnalyticsData, Boolean>>
        get() = mapSetting(
            key = "analyticsPartnerLegIntConsent",
            gson = gson,
            token = object : TypeToken<Map<AnalyticsData, Boolean>>() {}
        )
}
