/*
 * Opens one private SharedPreferences file when built and hands it out; reading and writing its
 * keys is left to callers.
 */
package app.config.flow

import android.content.Context
import android.content.SharedPreferences

/**
 * The cross-promo settings kept between runs (the main placement's last slot).
 */
class ConfigFlowSource(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("lanvitec_settings", Context.MODE_PRIVATE)
}
