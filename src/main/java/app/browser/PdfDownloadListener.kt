/*
 * Passes a download's URL to the fragment's openExternal only when the MIME type is exactly
 * application/pdf; other downloads and a null URL are ignored.
 */
package app.browser

import android.webkit.DownloadListener

internal class PdfDownloadListener(
    private val fragment: BrowserFragment
) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        if (url != null && mimetype == "application/pdf") {
            fragment.openExternal(url)
        }
    }
}
