/*
 * Subclasses fill in the two hooks; everything else keeps WebView's default handling, as the super
 * calls show.
 */
package privacy.settings

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web client of the settings page: passes the page's links to [handleUrl] and a main-frame load
 * error (network or HTTP) to [onLoadError].
 */
internal open class BaseWebViewClient : WebViewClient() {

    /**
     * Returning true stops the WebView loading the url itself; the default false lets every link
     * load in place.
     */
    open fun handleUrl(url: String): Boolean = false

    open fun onLoadError(code: Int) {}

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        handleUrl(request.url.toString())

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Subresource failures are ignored, so only the page itself raises an error; the code here
        // is one of WebViewClient's negative ERROR_ constants.
        if (request.isForMainFrame) onLoadError(error.errorCode)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
        if (request.isForMainFrame) onLoadError(errorResponse.statusCode)
    }
}
