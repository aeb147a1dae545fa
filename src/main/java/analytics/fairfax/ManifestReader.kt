/*
 * Reads this app's own manifest meta-data and builds Credentials from two entries, failing when
 * either entry is missing.
 */
package analytics.fairfax

import analytics.credentials.Credentials
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * Reads FairFax credentials from the application's manifest meta-data.
 */
internal class ManifestReader(private val context: Context) {

    /**
     * Throws NameNotFoundException if the package lookup fails, or IllegalStateException when a
     * key is missing or blank.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun loadCredentials(): Credentials {
        val appContext = context.applicationContext
        val info = appContext.packageManager.getApplicationInfo(
            appContext.packageName,
            PackageManager.GET_META_DATA
        )
        // metaData is null when the manifest has no meta-data, and the nullable receiver below
        // reports that as the same missing-key error.
        val meta = info.metaData
        return Credentials(
            apiKey = meta.requireMetaData(MANIFEST_API_KEY),
            hmacKey = meta.requireMetaData(MANIFEST_HMAC_KEY)
        )
    }

    private fun Bundle?.requireMetaData(key: String): String =
        this?.getString(key)
            ?.takeIf { it.isNotBlank() }
            ?: throw IllegalStateException("Required manifest meta-data \"$key\" is missing.")

    private companion object {
        const val MANIFEST_API_KEY = "com.lorrafen.analytics.fairfax.api_key"
        const val MANIFEST_HMAC_KEY = "com.lorrafen.analytics.fairfax.hmac_key"
    }

}
