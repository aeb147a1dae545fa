/*
 * Loads the AB testing config from a bundled asset and returns it as an AbAutoDistributorConfig,
 * or null on any failure. The Gson instance has a custom deserializer registered for the config
 * class. loadConfig reads the asset text on the IO dispatcher and passes it to that deserializer.
 * Any exception from opening, reading or parsing is logged at FINE when logging is enabled, and is
 * then swallowed.
 */
package app.abtest.config

import android.content.Context
import abtestlog.AbTestLog
import app.extensions.IoUtils.readText
import com.lorrafen.abtest.autodistributor.config.AbAutoDistributorDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads AB testing config from the app assets and parses it with Gson.
 */
internal class AbAutoDistributorConfigProviderImpl(context: Context) {


    /**
     * The adapter is registered only for AbAutoDistributorConfig, so fromJson for that class goes
     * through AbAutoDistributorDeserializer instead of Gson's reflective mapping.
     */
    val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(
                AbAutoDistributorConfig::class.java,
                AbAutoDistributorDeserializer()
            )
            .create()


    val context: Context = context

    suspend fun loadConfig(): AbAutoDistributorConfig? = withContext(Dispatchers.IO) {
        try {
            val configJsonString =
                context.assets.open("$FILE_PATH$FILE_NAME").readText()
            gson.fromJson(configJsonString, AbAutoDistributorConfig::class.java)
        } catch (e: Exception) {
            if (AbTestLog.isEnabled) {
                AbTestLog.logger.log(
                    Level.FINE,
                    "[AbAutoConfigProvider] Can't read config, exception: ${e.message}"
                )
            }
            null
        }
    }

    companion object {

        private const val FILE_PATH = "sdk/"
        private const val FILE_NAME = "ab_test.json"
    }
}
