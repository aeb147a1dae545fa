/*
 * Keeps the GDPR consent state under the module's keyed preferences and reads the IAB values a CMP
 * writes from the default preferences. The recorded consent choices are stored as JSON through a
 * Gson copy whose adapter writes bit sets as strings of 0s and 1s. Each getter builds a fresh
 * preference on every read.
 */
package app.consent4

import app.consent.preferences.PreferenceStore
import app.consent.storage.PreferenceKeyFactory
import app.preferences.Preference
import app.consent3.ConsentSettingsBase
import app.preferences.PreferenceStore as StateStore
import provider.GdprConsentProvider
import bitset.ConsentBitSet
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * GDPR (TCF) settings: the consent module's own keys under its prefix, the IAB values from the
 * app's default preferences where the CMP writes them.
 */
class SharedPrefsGdprConsentSettings(
    private val keyFactory: PreferenceKeyFactory,
    private val defaultPrefs: PreferenceStore,
    gson: Gson,
) : ConsentSettingsBase<ConsentState>(keyFactory, ConsentState.UNKNOWN, object : StateStore.Serializer<ConsentState> {
    // An unknown stored name reads as UNKNOWN.
    override fun deserialize(serialized: String): ConsentState =
        ConsentState.entries.firstOrNull { it.name == serialized } ?: ConsentState.UNKNOWN

    /**
     * Stored as the enum constant's name, so renaming a constant makes old stored values read as
     * UNKNOWN.
     */
    override fun serialize(value: ConsentState): String = value.name
}), GdprConsentSettings, GdprConsentProvider {

    override val gppSid: String
        get() = defaultPrefs.stringPreference("IABGPP_GppSID").get().orEmpty()

    override val tcfModifiedTimestamp: Preference<Long>
        get() = keyFactory.longPreference("tcfModifiedTimestamp")

    // Reads 0 when the CMP has not written a version.
    override val cmpSdkVersion: Int
        get() = defaultPrefs.intStore("IABTCF_CmpSdkVersion", 0).get()

    /** Consent bit sets are kept as IAB strings: one 0 or 1 for each id from 1. */
    private val stateGson = gson.newBuilder().registerTypeAdapter(ConsentBitSet::class.java, object : TypeAdapter<ConsentBitSet>() {
        override fun write(out: JsonWriter, value: ConsentBitSet) {
            // Writes ids 1 to length in order, so a set of length 4 with ids 1 and 3 set gives
            // "1010".
            out.value((1..value.length).joinToString("") { if (value[it]) "1" else "0" })
        }

        // Character i of the string becomes id i + 1, and only '1' sets a bit, so "0110" gives a
        // set of length 4 with ids 2 and 3.
        override fun read(reader: JsonReader): ConsentBitSet = reader.nextString().let { bits ->
            ConsentBitSet(bits.length).also { set -> bits.forEachIndexed { i, bit -> set[i + 1] = bit == '1' } }
        }
    }.nullSafe()).create()

    /**
     * The choices the GDPR decision was recorded with: the vendor list state (purposes', vendors'
     * and legitimate interest bits) and the ads partners' flags; both are null until one is recorded.
     */
    val stateInfo: Preference<GdprConsentStateInfo>
        get() = keyFactory.objectPreference("stateInfo", GdprConsentStateInfo(null, null), object : StateStore.Serializer<GdprConsentStateInfo> {
            // Parsed with stateGson, so bit sets come back from their 0/1 strings and JSON nulls
            // stay null.
            override fun deserialize(serialized: String): GdprConsentStateInfo =
                stateGson.fromJson(serialized, GdprConsentStateInfo::class.java)

            override fun serialize(value: GdprConsentStateInfo): String = stateGson.toJson(value)
        })
}
