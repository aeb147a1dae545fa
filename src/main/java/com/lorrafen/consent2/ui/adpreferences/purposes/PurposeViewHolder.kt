/*
 * Draws one purpose inside an expanded group: its name and description, a checkbox for selection
 * and a legInt switch. Each control only forwards its click to the view model, and the values
 * shown come from the item on each bind. A row click calls togglePurposeExpansion, not the
 * top-level expansion call used by the outer list's rows.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import android.view.View

import com.lorrafen.consent2.databinding.EbConsentPurposeItemBinding
import com.lorrafen.consent2.ui.adpreferences.common.ExpandableViewHolder

import r8.PurposeItem

internal class PurposeViewHolder(
    private val binding: EbConsentPurposeItemBinding
) : ExpandableViewHolder<PurposeItem, PurposesViewModel>(binding.root) {

    override fun getChevron(): View = binding.chevron
    override fun getDropdownView(): View = binding.dropdownContent

    override fun bind(item: PurposeItem, viewModel: PurposesViewModel) {
        // The base expandable bind runs first, and then the row's own fields and listeners are
        // set.
        super.bind(item, viewModel)

        val purposeData = item.data
        binding.title.text = purposeData.getName()
        binding.description.text = purposeData.getDescription()

        // purpose selection checkbox
        val checkBox = binding.checkbox
        checkBox.isChecked = item.selected
        // Click listeners are used instead of change listeners, so setting isChecked during bind
        // never calls the view model; only a user tap toggles the selection.
        checkBox.setOnClickListener {
            viewModel.togglePurposeSelection(item)
        }
        // legInt selection switch
        val legIntSwt = binding.legIntSwitch
        legIntSwt.isChecked = item.legIntSelected
        // The switch follows the same pattern as the checkbox: it shows item.legIntSelected and
        // forwards the tap to toggleLegIntPurposeSelection.
        legIntSwt.setOnClickListener {
            viewModel.toggleLegIntPurposeSelection(item)
        }
        binding.descriptionLearnMore.setOnClickListener {
            viewModel.openNordaVia(item.data)
        }
        // register click
        itemView.setOnClickListener {
            viewModel.togglePurposeExpansion(item)
        }
    }
}
