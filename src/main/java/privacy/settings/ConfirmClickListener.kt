/*
 * Any button of the dialog dismisses through the view model, since which is not checked.
 */
package privacy.settings

import android.content.DialogInterface

/** Confirming the load error dialog closes the screen. */
internal class ConfirmClickListener(private val fragment: PrivacySettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.dismiss()
    }
}
