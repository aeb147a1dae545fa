/*
 * Tracks page loading in a WebView and passes main-frame load failures to a subclass's report
 * method. Page start, commit and finish each clear lastError and cancel any queued delayed report.
 * An HTTP error on the main frame sets HTTP_ERROR and schedules a report 800 ms later on the main
 * looper, so a page that commits or finishes within that window cancels it. Connection errors on
 * the main frame and all SSL errors are reported at once. mailto: and tel: links go to the system
 * as send-to and dial intents instead of loading in the view.
 */
package app.browser

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import consent.module.ConsentModule
import java.util.logging.Level

abstract class BrowserWebClient() : WebViewClient() {
    /**
     * Set true when a page starts and false when it finishes; nothing in this class reads it.
     */
    var loading = false
    var lastError: BrowserErrorType? = null
    /**
     * Bound to the main looper, so delayed reports run on the UI thread whichever thread posts
     * them.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The one queued HTTP error report; each callback removes the old runnable from the handler
     * before clearing or replacing it, so at most one is queued.
     */
    var pendingRunnable: Runnable? = null

    final override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        loading = true
        lastError = null
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
    }

    final override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        val log = ConsentModule.module
        if (log.enabled) {
            log.logger.log(Level.WARNING, "[BrowserWebClient] onReceivedHttpError")
        }
        // Only main-frame failures count; errors on subresources such as images or scripts are
        // only logged.
        if (request?.isForMainFrame == true) {
            lastError = BrowserErrorType.HTTP_ERROR
            pendingRunnable?.let { mainHandler.removeCallbacks(it) }
            pendingRunnable = Runnable { report(BrowserErrorType.HTTP_ERROR) }.also {
                // Example: an HTTP error arrives at t=0; if onPageCommitVisible follows at t=300
                // ms the runnable is removed and nothing is reported, otherwise report(HTTP_ERROR)
                // runs at t=800 ms.
                mainHandler.postDelayed(it, 800L)
            }
        }
    }

    final override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError
    ) {
        val log = ConsentModule.module
        if (log.enabled) {
            log.logger.log(Level.WARNING, "[BrowserWebClient] onReceivedError:${error.errorCode}")
        }
        if (request?.isForMainFrame == true) {
            // Reported at once, with no delay, and lastError is left unchanged.
            report(BrowserErrorType.CONNECTION_ERROR)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        loading = false
        lastError = null
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
    }

    final override fun onPageCommitVisible(view: WebView, url: String) {
        super.onPageCommitVisible(view, url)
        lastError = null
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
    }

    final override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        // Reported for every SSL error, with no main-frame check; the base implementation cancels
        // the load.
        report(BrowserErrorType.SSL_ERROR)
    }


    final override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val context = view.context
        // Returning true stops the WebView from loading the URL; false lets it load normally.
        return when {
            // --- [1. 邮件协议拦截] ---
            request.url.toString().startsWith("mailto:") -> {
                val intent = Intent(Intent.ACTION_SENDTO, request.url)
                context.startActivitySafely(intent)
                true
            }

            // --- [2. 电话协议拦截] ---
            request.url.toString().startsWith("tel:") -> {
                val intent = Intent(Intent.ACTION_DIAL, request.url)
                context.startActivitySafely(intent)
                true
            }

            else -> false
        }
    }

    /** Shows the main frame's load error. */
    abstract fun report(errorType: BrowserErrorType)

    companion object {
        // Logs the call for SafeDK, then starts the activity when an intent is given.
        @JvmStatic
        fun Context.startActivitySafely(intent: Intent?) {
            com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent returns without starting anything.
            if (intent == null) {
                return
            }

            startActivity(intent)
        }
    }

}
