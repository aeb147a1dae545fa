package app.update3

import android.content.Context
import app.flow2.AppScopes
import app.extensions.getPrefs
import preferences.DoubleLifetimeStorage
import preferences.LifetimeValue

/**
 * How many times we showed that update is available
 */
internal class UpdateShowCounter(context: Context) {
    /**
     * Defaults to 0 until a value has been stored under the "update_showed" key.
     */
    val updateShowed: LifetimeValue<Int> = DoubleLifetimeStorage(
        context.getPrefs("com.lorrafen.appupdate.APP_UPDATE_SETTINGS"),
        AppScopes.ioScope
    ).intValue(0, "update_showed")
}
