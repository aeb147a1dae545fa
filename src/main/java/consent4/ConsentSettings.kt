/*
 * Exposes one preference; the implementation decides where it is stored.
 */
package consent4

import app.preferences.Preference

/**
 * The consent manager's own settings: whether the user has finished the consent flow.
 */
interface ConsentSettings {
    val consentProvided: Preference<Boolean>
}
