package privacy.ccpa

import app.consent3.ConsentSettings
import app.preferences.Preference
import app.preferences.PreferenceStore

/**
 * Keep CCPA specific preferences in one place
 */
interface CcpaSettings : ConsentSettings<ConsentCcpa> {

    /**
     * CCPA consent string
     */
    val consentString: Preference<String?>

    /**
     * True if CCPA applies or false otherwise
     */
    val applies: PreferenceStore<Boolean>
}
