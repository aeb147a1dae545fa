/*
 * Handles the dialog's negative button. It logs a "later" event with the config version, emits
 * result code 4 to the shared callback flow, then dismisses the dialog and closes the rate
 * activity.
 */
package app.dialog

import rateanalytics.RateEvent
import android.content.DialogInterface
import coroutines.CoroutineScopes
import com.lorrafen.rate.ui.RateActivity
import java.util.logging.Level
import kotlinx.coroutines.launch
import logging.LoggerRegistry

internal class NegativeClickListener(
    private val config: RateConfig,
    private val activity: RateActivity
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        config.logger.add(RateEvent.rate_popup_shown_later, config.version)
        // The emit runs in a launched coroutine so onClick never suspends, which means the
        // activity may finish before the emit completes.
        CoroutineScopes.defaultScope.launch {
            // result code for the negative button
            config.callbackSubject.emit(4)
        }
        val log = LoggerRegistry.log
        if (log.enabled) {
            log.logger.log(Level.FINE, "Negative button clicked")
        }
        dialog.dismiss()
        activity.finish()
    }
}
