package app.consent

import app.preferences.PreferenceStore

/**
 * Stores a source as its code; a non-numeric or unknown stored string, such as "abc", reads back
 * as MANUAL, which is also the preference's default.
 */
internal class SourceConverter : PreferenceStore.Serializer<ConsentSource> {

    override fun deserialize(string: String): ConsentSource {
        val intValue = string.toIntOrNull()
        return ConsentSource.values().firstOrNull { it.code == intValue }
            ?: ConsentSource.MANUAL
    }

    override fun serialize(value: ConsentSource): String? {
        return value.code.toString()
    }
}
