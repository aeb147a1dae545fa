package consent.agap

import app.consent.preferences.PreferenceStore
import app.consent.storage.PreferenceKeyFactory
import com.google.gson.Gson

/**
 * AGAP (additional partners) consent settings: the consent repository keeps one under its prefix;
 * nothing in the built code reads it yet.
 */
class AgapConsentSettings(
    val keyFactory: PreferenceKeyFactory,
    val defaultPrefs: PreferenceStore,
    val gson: Gson,
)
