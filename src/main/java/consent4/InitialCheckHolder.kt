package consent4

import app.consent.storage.PreferenceKeyFactory
import app.preferences.Preference

class InitialCheckHolder(private val store: PreferenceKeyFactory) : ConsentSettings {

    /**
     * Each read makes a new preference for the key "isInitialCheckPassed". The value is stored
     * there and not cached here.
     */
    val initialCheckPassed: Preference<Boolean>
        get() = store.booleanPreference("isInitialCheckPassed")

    /** The user finished the consent flow: the initial check passed. */
    override val consentProvided: Preference<Boolean> get() = initialCheckPassed

}
