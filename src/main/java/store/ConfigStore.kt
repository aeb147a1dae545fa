/*
 * Keeps the main config JSON and a named extra JSON in one preferences file, and turns the first
 * into a ConfigDto.
 */
package store

import android.content.Context
import android.content.SharedPreferences
import app.config.ConfigDto
import app.config.flow.ConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.lorrafen.config.utils.InvalidTypeParserFactory

/**
 * Reads the stored config and keeps the cross promo config beside it.
 */
internal class ConfigStore(context: Context) {

    /**
     * The same file holds ConfigSettings.KEY_CONFIG; this class only reads that key.
     */
    val preferences: SharedPreferences =
        context.getSharedPreferences(ConfigSettings.PREFERENCES, Context.MODE_PRIVATE)

    /** The stored config, or null before the first one arrived. */
    fun loadConfig(): ConfigDto? = preferences.getString(ConfigSettings.KEY_CONFIG, null)?.let(::parse)

    fun saveLanviTecConfig(name: String, json: String) {
        // The name and the JSON go in one edit, so they are applied together.
        preferences.edit().putString(KEY_LANVITEC_NAME, name).putString(KEY_LANVITEC, json).apply()
    }

    /**
     * Returns only the JSON, or null until something was saved.
     */
    fun loadLanviTecConfig(): String? = preferences.getString(KEY_LANVITEC, null)

    companion object {
        /** A section that fails to parse reads as null instead of failing the whole config. */
        private val gson: Gson = GsonBuilder().registerTypeAdapterFactory(InvalidTypeParserFactory()).create()

        fun parse(json: String): ConfigDto? =
            JsonParser.parseString(json).let { tree -> gson.fromJson(tree, ConfigDto::class.java)?.also { it.json = tree } }

        private const val KEY_LANVITEC = "config_lanvitec"
        private const val KEY_LANVITEC_NAME = "config_lanvitec_name"
    }
}
