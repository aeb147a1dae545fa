/*
 * Moves consent values from a legacy SharedPreferences file into ConsentRepository and turns the
 * old integer, boolean and string codes into the new enums. A key is copied only when the legacy
 * file holds it, using the nullable getters at the bottom of the file. After the copy, migrate
 * removes two IAB keys from the app's default preferences and flags the repository for sync.
 * getPrefsName names the legacy file. EasyConsentCompat holds that file's key names and value
 * codes.
 */
package consent.legacy

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.consent.ConsentRegion
import app.consent.ConsentSource
import app.consent.storage.ConsentRepository
import app.consent4.ConsentState
import app.extensions.getDefaultPrefs
import ccpa.CcpaConsent
import consent.module.ConsentModule
import ri.DalteTraState
import migration.PrefsMigration

/**
 * Passes the context and ConsentModule.module on to PrefsMigration and keeps the repository that
 * migrate writes into.
 */
class LegacyConsentMigrator(
    val appContext: Context,
    val consentSettings: ConsentRepository
) : PrefsMigration(
    appContext,
    ConsentModule.module
) {

    override fun getPrefsName(): String {
        return "com.lorrafen.consent.CONSENT_SETTINGS"
    }

    /**
     * The key blocks do not depend on each other, and a missing key leaves its repository value
     * untouched. The IAB cleanup and the sync flag at the end always run, even when the legacy
     * file holds none of these keys.
     */
    override fun migrate(preferences: SharedPreferences) {
        // A different file from the legacy preferences passed in. Only the IAB cleanup below uses
        // it.
        val iabPreferences: SharedPreferences = appContext.getDefaultPrefs()

        // Consent
        preferences.getBoolean(EasyConsentCompat.KEY_GDPR_PASSED)?.let {
            consentSettings.consentStore.preference().set(it)
        }

        preferences.getBoolean(EasyConsentCompat.KEY_LIMIT_AD_TRACKING)?.let {
            consentSettings.lat.preference().set(it)
        }

        // Stored code 1 maps to EU, 0 to OTHER and 2 to US_CA. Any other code, for example 5, maps
        // to UNKNOWN.
        preferences.getInt(EasyConsentCompat.KEY_GDPR_STATE)?.let {
            consentSettings.applies.region.set(
                when (it) {
                    EasyConsentCompat.GDPR_STATE_PREPARED -> ConsentRegion.EU
                    EasyConsentCompat.GDPR_STATE_NOT_APPLIED -> ConsentRegion.OTHER
                    EasyConsentCompat.GDPR_STATE_US_APPLIED -> ConsentRegion.US_CA
                    else -> ConsentRegion.UNKNOWN
                }
            )
        }

        // Only the exact string "no_response" counts as MANUAL. Any other stored string becomes
        // SERVER, an empty one included.
        preferences.getString(EasyConsentCompat.KEY_GDPR_DETECTION)?.let {
            consentSettings.applies.source().set(
                if (it == EasyConsentCompat.NO_RESPONSE) {
                    ConsentSource.MANUAL
                } else {
                    ConsentSource.SERVER
                }
            )
        }

        // EasyConsent
        preferences.getInt(EasyConsentCompat.KEY_EASY_CONSENT_STATE)?.let {
            // Only code 1 becomes ACCEPTED. Every other code becomes UNKNOWN, so this mapping
            // never yields a rejected state.
            consentSettings.easyConsent.state.set(
                if (it == EasyConsentCompat.CCPA_STATE_ACCEPTED) {
                    DalteTraState.ACCEPTED
                } else {
                    DalteTraState.UNKNOWN
                }
            )
        }

        preferences.getLong(EasyConsentCompat.KEY_EASY_CONSENT_DATE)?.let {
            // The one legacy timestamp fills both the consent date and the update date.
            consentSettings.easyConsent.date().set(it)
            consentSettings.easyConsent.updateDate().set(it)
        }

        preferences.getBoolean(EasyConsentCompat.KEY_CCPA_RENEW_OPTION)?.let {
            // The mapping is inverted: a stored true for the do-not-sell option becomes REJECTED,
            // and false becomes ACCEPTED.
            consentSettings.ccpaConsent.state.set(
                if (it) {
                    CcpaConsent.REJECTED
                } else {
                    CcpaConsent.ACCEPTED
                }
            )
        }

        preferences.getLong(EasyConsentCompat.KEY_CCPA_CONSENT_DATE)?.let {
            consentSettings.ccpaConsent.date().set(it)
            consentSettings.ccpaConsent.updateDate().set(it)
        }

        preferences.getInt(EasyConsentCompat.KEY_CONSENT_ADS_STATE)?.let {
            // Code 1 becomes ACCEPTED and -1 becomes REJECTED. A stored 0 or any other code
            // becomes UNKNOWN.
            consentSettings.gdprConsent.state.set(
                when (it) {
                    EasyConsentCompat.CONSENT_ADS_STATE_ACCEPTED -> ConsentState.ACCEPTED
                    EasyConsentCompat.CONSENT_ADS_STATE_REJECTED -> ConsentState.REJECTED
                    else -> ConsentState.UNKNOWN
                }
            )
        }

        preferences.getLong(EasyConsentCompat.KEY_CONSENT_ADS_DATE)?.let {
            consentSettings.gdprConsent.date().set(it)
            consentSettings.gdprConsent.updateDate().set(it)
        }

        // Clear legacy IAB data
        iabPreferences.edit {
            // Removing a key that does not exist does nothing. The androidx edit block applies its
            // changes asynchronously by default.
            remove("IABConsent_SubjectToGDPR")
            remove("IABConsent_ConsentString")
        }

        // Mark consent for sync
        consentSettings.sync.preference().set(true)
    }

    /**
     * Key names and value codes of the legacy file. Four keys are stored without a prefix; the
     * easy and ads keys carry "consent_", for example "consent_ads_state".
     */
    private object EasyConsentCompat {
        private const val KEY_PREFIX = "consent_"
        const val KEY_CCPA_RENEW_OPTION = "do_not_sell_option"
        const val KEY_CCPA_CONSENT_DATE = "ccpa_date"
        const val KEY_GDPR_PASSED = "gdpr_passed"
        const val KEY_LIMIT_AD_TRACKING = "limit_ad_tracking"
        const val KEY_GDPR_STATE = "gdpr_state"
        const val KEY_GDPR_DETECTION = "gdpr_detection"
        const val KEY_EASY_CONSENT_STATE = KEY_PREFIX + "easy_state"
        const val KEY_EASY_CONSENT_DATE = KEY_PREFIX + "easy_date"
        const val KEY_CONSENT_ADS_STATE = KEY_PREFIX + "ads_state"
        const val KEY_CONSENT_ADS_DATE = KEY_PREFIX + "ads_date"

        const val NO_RESPONSE = "no_response"

        const val GDPR_STATE_PREPARED = 1
        const val GDPR_STATE_NOT_APPLIED = 0
        const val GDPR_STATE_US_APPLIED = 2

        const val CCPA_STATE_ACCEPTED = 1

        const val CONSENT_ADS_STATE_ACCEPTED = 1
        const val CONSENT_ADS_STATE_REJECTED = -1
    }
}

// Stored values only; null when the key is absent
private fun SharedPreferences.getBoolean(key: String): Boolean? =
    if (contains(key)) getBoolean(key, false) else null

/**
 * Thanks to the contains check, a stored 0 still comes back as 0 and an absent key comes back as
 * null. So a stored GDPR state of 0 still maps to OTHER.
 */
private fun SharedPreferences.getInt(key: String): Int? =
    if (contains(key)) getInt(key, 0) else null

private fun SharedPreferences.getLong(key: String): Long? =
    if (contains(key)) getLong(key, 0L) else null

/**
 * Returns the stored string only when the key exists, so the caller can tell an absent key apart
 * from a present value.
 */
private fun SharedPreferences.getString(key: String): String? =
    if (contains(key)) getString(key, null) else null
