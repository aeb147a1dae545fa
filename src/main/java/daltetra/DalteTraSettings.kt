package daltetra

import app.consent.storage.PreferenceKeyFactory
import app.consent3.ConsentSettingsBase
import app.consent3.ConsentSettingsKey
import preferences.PreferenceStore.Serializer

/**
 * Binds the base settings to DalteTraState through the given storage, key and serializer.
 */
internal class DalteTraSettings(
    storage: PreferenceKeyFactory,
    key: ConsentSettingsKey,
    serializer: Serializer<DalteTraState>,
) : ConsentSettingsBase<DalteTraState>(storage, key, serializer)
