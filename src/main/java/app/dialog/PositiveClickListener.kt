/*
 * Handles the dialog's positive button. It records the app as rated, logs a rate event, and emits
 * result code 3 to the callback flow. It then opens the app's store page and finishes the
 * activity.
 */
package app.dialog

import rateanalytics.RateEvent
import android.content.DialogInterface
import coroutines.CoroutineScopes
import app.extensions.openUrl
import com.lorrafen.rate.ui.RateActivity
import java.util.logging.Level
import kotlinx.coroutines.launch
import logging.LoggerRegistry

internal class PositiveClickListener(
    private val config: RateConfig,
    private val activity: RateActivity
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        // The rated state is stored before any navigation, so it is kept whichever link opens.
        config.settings.markRated()
        config.logger.add(RateEvent.rate_popup_shown_rate, config.version)
        CoroutineScopes.defaultScope.launch {
            // result code for the positive button
            config.callbackSubject.emit(3)
        }
        val log = LoggerRegistry.log
        if (log.enabled) {
            log.logger.log(Level.FINE, "Positive button clicked")
        }
        activity.apply {
            // The market scheme is tried first, and the web store URL is used only when openUrl
            // returns false.
            if (!openUrl("market://details?id=${packageName}")) {
                openUrl("https://play.google.com/store/apps/details?id=${packageName}")
            }
            finish()
        }
    }
}
