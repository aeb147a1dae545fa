/*
 * Builds Material alert dialogs whose window takes a fixed width from a dimension resource, with
 * height wrapping the content.
 */
package alertdialog

import android.content.Context
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.app.AlertDialog
import com.lorrafen.cross.logic.puzzle.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class WidthAlertDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context) {

    private val width = context.resources.getDimensionPixelSize(R.dimen.eb_consent_EasyKit_alert_width)

    override fun create(): AlertDialog {
        // When the dialog has no window, no size is set.
        return super.create().apply { window?.setLayout(width, WRAP_CONTENT) }
    }
}
