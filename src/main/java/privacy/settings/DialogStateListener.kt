package privacy.settings

import alertdialog.WidthAlertDialogBuilder

internal class DialogStateListener(
    private val fragment: PrivacySettingsFragment
) : Function1<Any?, Unit> {
    /**
     * Any other type of value throws here; only ShowError opens a dialog.
     */
    override fun invoke(p1: Any?) {
        val v = p1 as LoadState
        if (v is LoadState.Error) {
            // Skips creating a second dialog while one is still showing, so repeated errors do not
            // stack dialogs.
            if (fragment.consentDialog?.isShowing != true) {
                fragment.consentDialog = WidthAlertDialogBuilder(fragment.requireContext())
                    .setTitle(v.title)
                    .setMessage(v.message)
                    .setPositiveButton(android.R.string.ok, ConfirmClickListener(fragment))
                    .setCancelable(false)
                    .create()
                    .also { it.show() }
            }
        }
    }
}
