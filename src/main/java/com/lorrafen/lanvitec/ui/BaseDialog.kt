/*
 * Shows a campaign passed in the fragment arguments and reports to presentationApi an impression
 * after the view is created, at most one click per instance from onClick, and a close when the
 * dialog is dismissed. The flag stored in onSaveInstanceState connects these steps, so a dismiss
 * or view creation caused by a configuration change is not reported as a close or a new
 * impression.
 */
package com.lorrafen.lanvitec.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.lorrafen.lanvitec.model.Campaign
import com.unity3d.player.R
import h9.i_2
import java.util.Objects

/**
 * Abstract dialog Fragment to show [Campaign].
 */
abstract class BaseDialog<CampaignT : Campaign> : DialogFragment() {

    lateinit var presentationApi: i_2
    private var isChangingConfigurations = false

    lateinit var campaign: CampaignT
        private set
    /**
     * Blocks repeated click reports; it is not saved in the bundle, so a recreated fragment starts
     * with false again.
     */
    private var wasClicked = false

    /**
     * Reads the flag written by onSaveInstanceState; a null bundle, as on first creation, gives
     * false.
     */
    private fun isChangingConfigurations(savedInstanceState: Bundle? = null): Boolean =
        savedInstanceState?.getBoolean(IS_CHANGING_CONFIGURATIONS_KEY) ?: false

    /**
     * Inform SDK about link click.
     */
    fun onClick() {
        if (wasClicked) {
            return
        }

        // Set before calling presentationApi so any later call returns at the check above.
        wasClicked = true
        presentationApi.f(campaign)
            .k()
            .j(zk.a_2.a())
            .g {
                dismiss()
            }
            .l()
    }

    /**
     * Inform SDK about cross promo close.
     */
    fun onClose() {
        presentationApi.g(campaign)
        activity?.finish()
    }

    /**
     * Inform SDK about impression.
     */
    fun onImpression(savedInstanceState: Bundle? = null) {
        // After recreation from a configuration change the impression was already reported, so it
        // is skipped.
        if (isChangingConfigurations(savedInstanceState)) {
            return
        }

        presentationApi.l(campaign)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.eb_cross_promo_BasicDialogTheme)
        // If there are no arguments, or no campaign under PARAM_CROSS_PROMO_CAMPAIGN, the dialog
        // is dismissed and campaign stays unset.
        if (arguments == null) {
            Objects.requireNonNull(s9.a_2.d); dismiss()
        } else {
            val campaign =
                requireArguments().getParcelable<Campaign>(PARAM_CROSS_PROMO_CAMPAIGN)
            if (campaign == null) {
                Objects.requireNonNull(s9.a_2.d); dismiss()
            } else {
                // Erasure leaves this cast unchecked, so each subclass depends on the argument
                // holding its own campaign subtype.
                @Suppress("UNCHECKED_CAST")
                this.campaign = campaign as CampaignT
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isChangingConfigurations) {
            onClose()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        activity?.let { activity ->
            isChangingConfigurations = activity.isChangingConfigurations
            outState.putBoolean(IS_CHANGING_CONFIGURATIONS_KEY, isChangingConfigurations)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onImpression(savedInstanceState)
    }

    companion object {
        private const val IS_CHANGING_CONFIGURATIONS_KEY = "isChangingConfigurations"
        private const val PARAM_CROSS_PROMO_CAMPAIGN = "cross_promo_campaign"
    }

}
