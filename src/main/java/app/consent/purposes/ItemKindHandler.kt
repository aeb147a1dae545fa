/*
 * Turns an ItemKind into an alert dialog built on the given AdsPreferencesFragment's context. Each
 * kind gets its own title, message and button listeners, and every listener receives the fragment
 * so it can act after the choice. Because requireContext is used, the fragment must be attached
 * when invoke runs.
 */
package app.consent.purposes

import alertdialog.WidthAlertDialogBuilder
import consent.adprefs.ItemKind

internal class ItemKindHandler(
    private val fragment: AdsPreferencesFragment,
) : (ItemKind) -> Unit {

    override fun invoke(itemKind: ItemKind) {
        when (itemKind) {
            // Not cancelable, so the user can only leave by pressing the single positive button.
            ItemKind.HeaderKind -> {
                WidthAlertDialogBuilder(fragment.requireContext())
                    .setCancelable(false)
                    .setTitle(2131951872)
                    .setMessage(2131951871)
                    .setPositiveButton(
                        2131951822,
                        HeaderPositiveListener(fragment)
                    )
                    .show()
            }

            // Cancelable, with the positive and negative choices each routed to their own
            // listener.
            ItemKind.FooterKind -> {
                WidthAlertDialogBuilder(fragment.requireContext())
                    .setTitle(2131951876)
                    .setMessage(2131951875)
                    .setPositiveButton(
                        2131951823,
                        FooterPositiveListener(fragment)
                    )
                    .setNegativeButton(
                        2131951821,
                        FooterNegativeListener(fragment)
                    )
                    .show()
            }

            // Also not cancelable, and it uses the same positive button text resource as the
            // header dialog.
            ItemKind.DividerKind -> {
                WidthAlertDialogBuilder(fragment.requireContext())
                    .setCancelable(false)
                    .setTitle(2131951832)
                    .setMessage(2131951874)
                    .setPositiveButton(2131951822,
                        DividerPositiveListener(fragment)
                    )
                    .show()
            }
        }
    }
}
