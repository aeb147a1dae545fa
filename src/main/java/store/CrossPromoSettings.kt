/*
 * One persisted cross promo switch, read on every access and never cached.
 */
package store

import android.content.Context

/**
 * Cross promo switches taken from the config.
 */
internal class CrossPromoSettings(context: Context) {

    private val preferences = context.getSharedPreferences("com.lorrafen.crosspromo", Context.MODE_PRIVATE)

    var interstitialEnabled: Boolean
        get() = preferences.getBoolean("interstitial_enabled", true)
        set(value) = preferences.edit().putBoolean("interstitial_enabled", value).apply()
}
