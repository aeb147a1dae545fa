package app.consent.purposes

import android.view.View

internal class AcceptAllClickListener(
    private val viewModel: PartnersViewModel,
    private val headerData: AdPrefsHeaderData
) : View.OnClickListener {

    /**
     * Toggles every leg-int purpose, every group with its children and every vendor row to one
     * shared value.
     */
    override fun onClick(view: View?) {
        val viewModel = this.viewModel
        val currentConsent = viewModel.adPrefsCache
        val legIntPurposeIds = currentConsent.legIntPurposeIds
        val headerData = this.headerData
        // Only a fully checked header turns everything off; unchecked or mixed turns everything on
        val targetChecked = when (headerData.isSelected) {
            true -> false
            false -> true
            else -> true
        }
        // Tracks the header state before it is overwritten, together with the new target.
        viewModel.tracker.trackAllToggled(headerData.isSelected, targetChecked)
        val purposesConsent = currentConsent.purposesConsent
        for (id in legIntPurposeIds) {
            purposesConsent[id] = targetChecked
        }
        headerData.isSelected = targetChecked
        val data = viewModel.items
        for (purposeCheckListener in data.filterIsInstance<PurposeGroupItemData>()) {
            purposeCheckListener.isSelected = targetChecked
            for (child2 in purposeCheckListener.purposes) {
                child2.checked = targetChecked
            }
        }
        for (vendor in data.filterIsInstance<PurposeItemData>()) {
            vendor.checked = targetChecked
        }
        // Listeners are told before the consent flag is set, so they see updated rows first.
        viewModel.notifyChanged()
        // True marks this as an all-at-once change, unlike the per-group listener which passes
        // false.
        currentConsent.setAllConsent(true)
    }
}
