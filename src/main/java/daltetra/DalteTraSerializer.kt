/*
 * Stores a DalteTraState as the decimal text of its value and reads it back. Text that is not an
 * integer, or that matches no state, becomes UNKNOWN.
 */
package daltetra

import app.preferences.PreferenceStore.Serializer
import ri.DalteTraState

internal class DalteTraSerializer : Serializer<DalteTraState> {

    override fun deserialize(value: String): DalteTraState {
        return value
            .toIntOrNull()
            ?.let { id -> DalteTraState.values().find { state -> state.value == id } }
            ?: DalteTraState.UNKNOWN
    }

    override fun serialize(value: DalteTraState): String {
        return value.value.toString()
    }
}
