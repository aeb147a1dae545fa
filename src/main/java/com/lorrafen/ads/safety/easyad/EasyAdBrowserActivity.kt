/*
 * Opens the click URL from the intent in a WebView. A normal launch gets the light AppCompat
 * theme, a full-size WebView and finish-on-touch-outside. A popup keeps its own theme, places the
 * WebView in the bottom half of the screen and does not finish on outside touches.
 */
package com.lorrafen.ads.safety.easyad

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.applovin.sdk.R

import app.extensions.screenSize

internal class EasyAdBrowserActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        val isPopup = intent.getBooleanExtra("KEY_IS_POPUP", false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        // The theme must be set before super.onCreate for it to take effect on this window.
        if (isPopup.not()) {
            setTheme(R.style.Theme_AppCompat_Light)
        }
        super.onCreate(savedInstanceState)

        val webView = WebView(this).apply {
            this.webViewClient = WebViewClient()
            // A popup takes half the height of the screen size at the bottom; if that gives null,
            // the height is -1, which equals MATCH_PARENT.
            if (isPopup) layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                this@EasyAdBrowserActivity.screenSize?.y?.let { it / 2 } ?: -1,
                Gravity.BOTTOM
            )
        }
        setContentView(webView)
        // Inverted flag: a popup does not close on outside touches, while a full-screen page does.
        setFinishOnTouchOutside(!isPopup)
        // A missing extra falls back to an empty string, so loadUrl never receives null.
        val url = intent.getStringExtra("KEY_CLICK_URL") ?: ""
        webView.loadUrl(url)
    }
}
