/*
 * Fires a view intent for the url, and logs a warning instead of throwing when no app can handle
 * it.
 */
package links

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a campaign link (store page or web) in whatever app handles it.
 */
internal object LinkOpener {
    fun open(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            bratazo.LanviTecModule.w("No app to open link: $url")
        }
    }
}
