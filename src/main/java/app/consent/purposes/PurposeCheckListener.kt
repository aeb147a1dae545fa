/*
 * Handles a check change on a purpose group row by flipping the group and all its purposes to one
 * value. Each purpose's value is stored in the cached consent map by purpose ID. It then
 * recomputes the shared header's three-valued state and notifies the view model.
 */
package app.consent.purposes

import android.widget.CompoundButton
import app.ui.animation.threeValuedAny

internal class PurposeCheckListener(
    private val viewModel: PartnersViewModel,
    private val groupItem: PurposeGroupItemData
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        val vm = this.viewModel
        val cache = vm.adPrefsCache
        val groupItem = this.groupItem
        // The reported isChecked is ignored: a selected group turns off, and any other state turns
        // on.
        val newValue = when (groupItem.isSelected) {
            true -> false
            false -> true
            else -> true
        }
        val purposeIds = groupItem.purposes
        val purposesConsent = cache.purposesConsent
        for (item in purposeIds) {
            purposesConsent[item.purpose.id] = newValue
            item.checked = newValue
        }
        groupItem.isSelected = newValue
        // The header item must be among the view model's items, otherwise this throws.
        val header = vm.items.filterIsInstance<AdPrefsHeaderData>().firstOrNull()
            ?: throw NullPointerException("null cannot be cast to non-null type com.lorrafen.consent2.ui.adpreferences.purposes.AdPrefsHeaderData")
        // Recomputes the header as a three-valued state from all leg-int purposes, so a partial
        // selection shows as mixed.
        val state = threeValuedAny(cache.legIntPurposeIds.map { adPrefsCache -> purposesConsent[adPrefsCache] })
        header.isSelected = state
        vm.notifyChanged()
        cache.setAllConsent(false)
    }
}
