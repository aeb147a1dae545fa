/*
 * Builds a non-cancelable alert dialog from the campaign's text fields, sends the positive button
 * to onClick and dismissal to onClose, and reports the impression when the dialog is shown.
 */
package com.lorrafen.lanvitec.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.lorrafen.lanvitec.model.DialogCampaign

/**
 * Alert dialog Fragment to show [DialogCampaign].
 */
class LanviTecDialogCampaignDialog: BaseDialog<DialogCampaign>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context the fragment is dismissed and the default dialog is returned instead.
        return AlertDialog.Builder(context ?: run {
            dismissAllowingStateLoss()
            return super.onCreateDialog(savedInstanceState)
        })
            .setTitle(campaign.j)
            .setMessage(campaign.k)
            .setPositiveButton(campaign.m) { _, _ -> onClick() }
            .setNegativeButton(campaign.l) { dialogInterface, _ -> dialogInterface.dismiss() }
            .create().apply {
                setOnDismissListener { onClose() }
                // Passing the saved bundle makes a recreated dialog skip the repeated impression.
                setOnShowListener { onImpression(savedInstanceState) }
                show()
            }
    }

}
