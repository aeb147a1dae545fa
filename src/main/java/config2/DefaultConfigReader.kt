/*
 * Reads the default config text from the app assets, choosing a tablet or non-tablet file. It
 * first reports a missing file as an error, then returns null if the file still cannot be opened.
 */
package config2

import app.extensions.IoUtils
import app.extensions.isTablet
import di.LogConfig
import java.io.IOException

internal class DefaultConfigReader(private val owner: ConfigDefault) {

    suspend fun ensureDefaultConfig(): String? {
        val context = owner.context
        // Tablets read a separate asset file from other devices.
        val fileName = if (context.isTablet()) "config_tablet" else "config"

        try {
            var exists = false
            val inputStream = try {
                context.assets.open(fileName).also { exists = true }
            } catch (ioe: IOException) {
                null
            }
            inputStream?.close()
            if (!exists) {
                ConfigDefault.reportError("Default config is missing")
            }
        } catch (e: Exception) {
            // Any other failure during the check is reported but does not stop the read.
            ConfigDefault.reportError("Default config check error")
        }

        LogConfig.logger.fine { "Default config read from file: $fileName" }

        val checkStream = try {
            context.assets.open(fileName)
        } catch (ioe: IOException) {
            // A missing asset yields null rather than an exception.
            return null
        }
        checkStream.close()

        return IoUtils.readText(context.assets.open(fileName))
    }
}
