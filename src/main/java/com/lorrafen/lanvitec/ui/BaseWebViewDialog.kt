/*
 * Hosts the campaign in a WebView with a close button and picks the web view client by whether
 * presentationApi returns cache state for the campaign. Page state from the client's listener is
 * pushed into webViewStateSubject, which starts at 0 and takes 1 or 2, for subclasses to observe.
 * While resumed, the dialog locks the activity to a sensor portrait or landscape orientation and
 * restores the earlier request on pause. After the first layout it shifts the close button down by
 * the top inset of the display cutout.
 */
package com.lorrafen.lanvitec.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import ba.l_2
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.ui.view.CircleCountdownView
import com.unity3d.player.R
import cm.p_2
import dl.d_2
import java.util.Objects
import nl.c_2
import xk.v_2
import xk.w_2

/**
 * Web view dialog for showing [Campaign].
 */
abstract class BaseWebViewDialog<CampaignT : Campaign> : BaseFullScreenDialog<CampaignT>() {

    private var savedOrientation = 0
    private var campaignCacheState: p9.a_2? = null

    val webViewStateSubject =
        zl.a_2.O(0)
    var webView: WebView? = null

    lateinit var buttonClose: CircleCountdownView

    private fun asCutoutSizeSingle(): v_2<Int> =
        view?.observeOnGlobalLayout()?.m(::cutoutTop) ?: v_2.l(0)

    /**
     * The layout event itself is ignored; only the current top inset matters, and below API 28 it
     * is 0.
     */
    private fun cutoutTop(it: p_2) =
        if (Build.VERSION.SDK_INT >= 28) dialog?.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop
            ?: 0 else 0

    /**
     * Fix close button position on new notch models.
     */
    private fun fixCloseBtnPosition() {
        if (Build.VERSION.SDK_INT >= 28) {
            // A size of 0, including the fallback used when there is no view, is filtered out so
            // the margin stays unchanged.
            asCutoutSizeSingle()
                .i { it > 0 }
                .d(::applyCutoutMargin)
                .c(::onCutoutError)
                .f()
        }
    }

    private fun applyCutoutMargin(size: Int) {
        val layoutParams = buttonClose.layoutParams as ConstraintLayout.LayoutParams
        // Added to the margin of the freshly inflated layout; each view gets it once because only
        // one layout event is emitted.
        layoutParams.topMargin += size
        buttonClose.layoutParams = layoutParams
    }

    private fun onCutoutError(error: Throwable) {
        Objects.requireNonNull(s9.a_2.d)
    }

    private fun View.observeOnGlobalLayout(): v_2<p_2> =
        c_2<p_2> { emitter ->
            this.emitGlobalLayout(emitter)
        }

    private fun View.emitGlobalLayout(emitter: w_2<p_2>) {
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before emitting, so the source yields a single value
                // for the first layout pass.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                (emitter as c_2.a_2<p_2>).b(p_2.a)
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        (emitter as c_2.a_2<p_2>).c(d_2 {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        })
    }

    private fun requestOrientation() {
        val orientation = campaignCacheState?.run {
            // Values 0 and 1 force portrait and landscape, and 2 keeps the current configuration;
            // without cache state the current configuration is used too.
            when (h.b_2.d(e)) {
                0 -> Configuration.ORIENTATION_PORTRAIT
                1 -> Configuration.ORIENTATION_LANDSCAPE
                2 -> resources.configuration.orientation
                else -> throw cm.e_2()
            }
        } ?: resources.configuration.orientation
        requireActivity().apply {
            // Remembers the activity's own request so onPause can restore it; onResume runs this
            // again and overwrites the value.
            savedOrientation = requestedOrientation
            requestedOrientation =
                if (orientation == Configuration.ORIENTATION_PORTRAIT) SCREEN_ORIENTATION_SENSOR_PORTRAIT else SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    private fun onCloseClicked(view: View) {
        // Goes through BaseDialog.onDismiss, which reports the close and finishes the activity
        // unless a configuration change is under way.
        dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestOrientation()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.eb_cross_promo_web_dialog, container, false)
        // Cache state exists only for campaigns of type t9.a_2 and selects the web view client
        // below.
        campaignCacheState = if (campaign is t9.a_2) presentationApi.e(campaign as t9.a_2) else null
        buttonClose = view.findViewById(R.id.closeAction)
        webView = view.findViewById<WebView>(R.id.webview).apply {
            settings.apply {
                javaScriptEnabled = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                // Lets page media start without a tap, while LOAD_NO_CACHE keeps the WebView from
                // using its HTTP cache.
                mediaPlaybackRequiresUserGesture = false
            }
            webChromeClient = y9.c_2()
            val stateListener = object : y9.e_2 {
                override fun a() {
                    webViewStateSubject.onNext(1)
                }

                override fun b() {
                    webViewStateSubject.onNext(2)
                }

                override fun c() {
                    showCloseButton()
                }
            }
            // The local copy lets Kotlin smart-cast the mutable property to non-null.
            val campaignCacheState = campaignCacheState
            webViewClient = if (campaignCacheState != null) y9.b_2(context, stateListener, campaignCacheState)
            else y9.d_2(stateListener)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.apply {
            l_2.c(this, true)
        }?.destroy()
        // Cleared so that later calls such as onPause and onResume skip the destroyed view.
        webView = null
    }

    override fun onPause() {
        webView?.onPause()
        activity?.apply {
            requestedOrientation = savedOrientation
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        requestOrientation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fixCloseBtnPosition()
    }

    /**
     * Called from the web view listener, from onReward and for non-rewarded campaigns; repeated
     * calls just apply the same image, listener and visibility again.
     */
    fun showCloseButton() {
        buttonClose.apply {
            setImage(BitmapFactory.decodeResource(this@BaseWebViewDialog.resources, R.drawable.eb_cross_promo_ic_close_btn))
            setOnClickListener(::onCloseClicked)
            visibility = View.VISIBLE
        }
    }
}
