package app.update3

import android.content.Context
import app.coroutines.ApplicationScope
import app.extensions.getPrefs
import app.storage.DoubleLifetimeStorage
import app.storage.LifetimeValue

/**
 * How many times we showed that update is available
 */
internal class UpdateShowCounter(context: Context) {
    /**
     * Defaults to 0 until a value has been stored under the "update_showed" key.
     */
    val updateShowed: LifetimeValue<Int> = DoubleLifetimeStorage(
        context.getPrefs("com.lorrafen.appupdate.APP_UPDATE_SETTINGS"),
        ApplicationScope.scope
    ).lifetimeValue(0, "update_showed")
}
