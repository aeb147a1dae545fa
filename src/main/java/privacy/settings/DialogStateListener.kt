/*
 * Shows a non-cancelable error dialog for each LoadState.Error it receives, as long as the
 * fragment is not already showing one.
 */
package privacy.settings

import alertdialog.WidthAlertDialogBuilder

internal class DialogStateListener(
    private val fragment: PrivacySettingsFragment
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Any value that is not a LoadState makes this cast throw.
        val state = value as LoadState
        if (state is LoadState.Error) {
            // A null dialog counts as not showing. Repeated errors therefore do not stack dialogs
            // on top of each other.
            if (fragment.consentDialog?.isShowing != true) {
                // Storing the dialog on the fragment lets the next error see it. The OK button's
                // ConfirmClickListener is the only way out.
                fragment.consentDialog = WidthAlertDialogBuilder(fragment.requireContext())
                    .setTitle(state.title)
                    .setMessage(state.message)
                    .setPositiveButton(android.R.string.ok, ConfirmClickListener(fragment))
                    .setCancelable(false)
                    .create()
                    .also { it.show() }
            }
        }
    }
}
