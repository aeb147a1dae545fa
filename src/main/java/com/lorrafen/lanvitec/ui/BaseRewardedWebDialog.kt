/*
 * For rewarded campaigns the dialog starts non-cancelable and runs a countdown on the close
 * button. When onReward is reached, it reports the reward once and lets the user close; other
 * campaigns get the close button at once. Page scripts reach onClick through the Android
 * interface, gated by canClick, so a rewarded campaign's click counts only after the reward.
 */
package com.lorrafen.lanvitec.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.lorrafen.lanvitec.model.Campaign
import java.util.Objects
import z9.g_2

/**
 * Rewarded web view dialog for showing [Campaign].
 *
 * Creates JS interface for cta event.
 */
abstract class BaseRewardedWebDialog<CampaignT : Campaign> : BaseWebViewDialog<CampaignT>() {

    private var rewardedTimer: g_2? = null
    private var wasRewarded = false
    private val compositeDisposable = al.a_2()

    private fun canClick(): Boolean {
        // Non-rewarded campaigns can always be clicked; rewarded ones only once wasRewarded is
        // true.
        return !campaign.isRewarded || wasRewarded
    }

    private fun canReward(): Boolean {
        return campaign.isRewarded && !wasRewarded
    }

    private fun getCloseTimer(): Long {
        return campaign.N()
    }

    private fun onReward() {
        if (canReward()) {
            wasRewarded = true
            presentationApi.j(campaign)
        }
        // Runs even when no reward is granted, so the dialog becomes closable either way.
        setCancelable(true)
        showCloseButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the countdown subscription and the timer together with the fragment.
        compositeDisposable.dispose()
        rewardedTimer?.let { it.d.dispose() }
        rewardedTimer = null
    }


    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView?.addJavascriptInterface(CtaInterface(), "Android")
        if (campaign.isRewarded) {
            buttonClose.visibility = View.VISIBLE
            val timeout = getCloseTimer()
            // Starts the countdown display full, with progress 100 and the whole timeout left.
            buttonClose.j = 100
            buttonClose.k = timeout
            buttonClose.postInvalidate()
            rewardedTimer = g_2(
                requireActivity(),
                webViewStateSubject,
                BaseRewardedWebDialog::class.java,
                getCloseTimer()
            )
            compositeDisposable.b(
                rewardedTimer!!.a.l(dl.e_2<Long> { l: Long ->
                    val progress = ((getCloseTimer() - l) * 100 / getCloseTimer()).toInt()
                    buttonClose.j = progress
                    buttonClose.k = l
                    buttonClose.postInvalidate()
                }, fl.a_2.d, fl.a_2.c, fl.a_2.c)
                    .l(fl.a_2.d, fl.a_2.d, dl.a_2 { onReward() }, fl.a_2.c).G()
            )
        } else {
            showCloseButton()
        }
    }

    /**
     * Js interface for use in html.
     */
    inner class CtaInterface {
        @JavascriptInterface
        fun ctaClick() {
            when {
                // A rejected click never reaches onClick, so wasClicked stays false and a later
                // click after the reward still counts.
                canClick() -> onClick()
                else -> Objects.requireNonNull(s9.a_2.d)
            }
        }
    }
}
