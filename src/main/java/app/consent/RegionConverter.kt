/*
 * Stores a region as its numeric code; a stored string that isn't an integer reaches fromCode as
 * null.
 */
package app.consent

import app.preferences.PreferenceStore

internal class RegionConverter : PreferenceStore.Serializer<ConsentRegion> {

    override fun deserialize(string: String): ConsentRegion {
        return ConsentRegion.fromCode(string.toIntOrNull())
    }

    override fun serialize(value: ConsentRegion): String? {
        return value.code.toString()
    }
}
