/*
 * Shows a rate dialog as soon as the activity is created, taking its text from RateManager's
 * config. Button and dismiss handling go to listeners that share one RateConfig.
 */
package com.lorrafen.rate.ui

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.dialog.DismissListener
import app.dialog.NegativeClickListener
import app.dialog.PositiveClickListener
import app.dialog.RateConfig
import app.rate.RateManager

class RateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Building dialog
        val mgr = RateManager.Companion.requireValue()
        val settings = mgr.config
        // RateConfig bundles the manager's preferences, popup storage and dialog events with the
        // config version as a string, for the three listeners below.
        val config = RateConfig(mgr.preferences, mgr.popupStorage, mgr.rateDialogEvents, version = settings.version.toString())
        // Because the dialog is not cancelable, back presses and outside touches do not close it.
        val dialog = AlertDialog.Builder(this)
            .setTitle(settings.title)
            .setMessage(settings.message)
            .setCancelable(false)
            .setPositiveButton(settings.positiveText, PositiveClickListener(config, this))
            .setNegativeButton(settings.negativeText, NegativeClickListener(config, this))
            .setOnDismissListener(DismissListener(config))
            .create()

        // Showing dialog
        dialog.show()
    }
}
