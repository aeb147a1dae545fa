/*
 * Turns the stored cross promo JSON into a CrossPromoConfig using the caller's Gson. A string that
 * is missing from the store also gives null.
 */
package config

import com.google.gson.Gson
import promo.CrossPromoConfig
import store.ConfigStore

/**
 * Reads the cached cross promo config; an empty cache ("" or "{}") reads as null.
 */
internal class LanviTecCache(private val store: ConfigStore) {

    fun load(gson: Gson): CrossPromoConfig? =
        store.loadLanviTecConfig()
            ?.takeUnless { it.isBlank() || it == "{}" }
            ?.let { gson.fromJson(it, CrossPromoConfig::class.java) }
}
