package consent.optin

import app.consent3.ConsentSettings

import app.preferences.Preference

/**
 * Adds opt-in specific flags to the shared consent settings.
 */
interface OptInSettings : ConsentSettings<OptInState> {

    /**
     * "Opt-in" regulation applies flag.
     */
    val optInApplies: Preference<Boolean>

    /**
     * "Opt-in" migrated from GDPR consent flag.
     */
    val optInMigrateFromGdpr: Preference<Boolean>
}
