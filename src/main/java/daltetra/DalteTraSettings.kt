package daltetra

import app.consent.storage.PreferenceKeyFactory
import app.consent3.ConsentSettingsBase
import ri.DalteTraState
import app.preferences.PreferenceStore.Serializer

/**
 * Binds the base settings to DalteTraState through the given storage, default state (key) and
 * serializer.
 */
class DalteTraSettings(
    storage: PreferenceKeyFactory,
    key: DalteTraState,
    serializer: Serializer<DalteTraState>,
) : ConsentSettingsBase<DalteTraState>(storage, key, serializer)
