/*
 * Gives config code an Android context and the app's IO dispatcher, plus a static log helper that
 * reports failures.
 */
package config2

import android.content.Context
import di.LogConfig
import app.flow2.AppDispatchers
import firebase.FirebaseWrapper
import kotlinx.coroutines.CoroutineDispatcher
import java.util.logging.Level

class ConfigModule(val context: Context) {

    val ioDispatcher: CoroutineDispatcher = AppDispatchers.io

    companion object {

        @JvmStatic
        fun log(msg: String) {
            val logger = LogConfig.logger
            if (logger.isEnabled) {
                logger.javaLogger.log(Level.SEVERE, msg)
            }
            FirebaseWrapper.recordException(IllegalStateException("ConfigModule. $msg"))
        }
    }
}
