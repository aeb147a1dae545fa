/*
 * Builds the consent settings objects the app reads and writes, all created eagerly in declaration
 * order when the repository is constructed. Each one gets a PreferenceKeyFactory with its own
 * distinct prefix over one shared preference store, so their keys live side by side in one file
 * without clashing. The GDPR, CCPA and AGAP settings also receive the default preferences, and the
 * GDPR, ePrivacy and AGAP settings receive the Gson instance. The three state properties near the
 * end are extra names for existing objects, not new ones.
 */
package app.consent.storage

import android.content.Context
import app.consent.RemoteSettingsImpl
import app.consent.preferences.PreferenceStore
import app.extensions.getDefaultPrefs
import app.extensions.getPrefs
import com.google.gson.Gson
import consent.agap.AgapConsentSettings
import privacy.ccpa.SharedCcpaSettings as CcpaConsentSettings
import daltetra.DalteTraSettings as EasyConsentSettings
import ri.DalteTraState
import daltetra.DalteTraSerializer as UsPrivacyStateHolder
import app.consent4.SharedPrefsGdprConsentSettings
import consent.lat.LatSettings
import consent.optin.OptInSettingsImpl
import consent4.InitialCheckHolder
import consent5.SyncSettings
import privacy.consent.EPrivacyConsentSettingsImpl

/**
 * The context is used only during construction to open the two preference stores and is not kept
 * as a field.
 */
class ConsentRepository(context: Context, gson: Gson) {

    /**
     * Every prefixed key from the factories below lands in this one store, for example key "x" of
     * the lat settings is stored as "lat_x".
     */
    private val consentSettingsPrefsStore = PreferenceStore(
        context.getPrefs("com.lorrafen.consent.CONSENT_SETTINGS_V2")
    )

    /**
     * Passed without any prefix to the GDPR, CCPA and AGAP settings, alongside their own prefixed
     * factory.
     */
    private val defaultPrefs = PreferenceStore(context.getDefaultPrefs())

    /**
     * Consent state.
     */
    val consentStore =
        InitialCheckHolder(
            PreferenceKeyFactory("consent", consentSettingsPrefsStore)
        )

    /**
     * LAT consent settings.
     */
    val lat =
        LatSettings(PreferenceKeyFactory("lat", consentSettingsPrefsStore))

    /**
     * Applies consent settings.
     */
    val applies =
        RemoteSettingsImpl(PreferenceKeyFactory("applies", consentSettingsPrefsStore))

    /**
     * Easy consent settings.
     */
    val easyConsent =
        EasyConsentSettings(
            PreferenceKeyFactory("easyConsent", consentSettingsPrefsStore),
            DalteTraState.UNKNOWN,
            UsPrivacyStateHolder()
        )

    /**
     * Opt in consent settings.
     */
    val optInConsent =
        OptInSettingsImpl(PreferenceKeyFactory("optInConsent", consentSettingsPrefsStore))

    /**
     * GDPR consent settings.
     */
    val gdprConsent =
        SharedPrefsGdprConsentSettings(
            PreferenceKeyFactory("gdprConsent", consentSettingsPrefsStore),
            defaultPrefs,
            gson
        )

    /**
     * CCPA consent settings.
     */
    val ccpaConsent =
        CcpaConsentSettings(
            PreferenceKeyFactory("ccpaConsent", consentSettingsPrefsStore),
            defaultPrefs
        )

    /**
     * ePrivacy consent settings.
     */
    val privacyConsent =
        EPrivacyConsentSettingsImpl(
            PreferenceKeyFactory("privacyConsent", consentSettingsPrefsStore),
            gson
        )

    /**
     * AGAP consent settings.
     */
    val agapConsent =
        AgapConsentSettings(
            PreferenceKeyFactory("agapConsent", consentSettingsPrefsStore),
            defaultPrefs,
            gson
        )

    /**
     * Holds the same gdprConsent object, not a copy, so a change made through either name is seen
     * through both.
     */
    val gdprConsentState = gdprConsent

    /**
     * Also the gdprConsent instance; Kotlin runs property initializers top to bottom, so this must
     * stay below gdprConsentState or it would read an uninitialized value.
     */
    val gdprSettings = gdprConsentState

    /**
     * Same object as privacyConsent, exposed under a second name.
     */
    val privacyConsentState = privacyConsent

    /**
     * Sync settings.
     */
    val sync =
        SyncSettings(PreferenceKeyFactory("sync", consentSettingsPrefsStore))
}
