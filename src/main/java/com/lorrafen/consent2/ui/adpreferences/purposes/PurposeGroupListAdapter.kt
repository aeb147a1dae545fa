/*
 * Builds the rows of the ad-preferences purposes screen: onCreateViewHolder turns each integer
 * view type from 0 to 7 into a holder inflated from its layout, and onBindViewHolder casts the
 * entry at that position in items to the item class paired with the same code and passes it, with
 * the shared PurposesViewModel, to the holder. The holders keep no selection or expansion state of
 * their own: they draw it from the item and forward each checkbox, link or row click to the view
 * model. An expanded purpose group holds a nested list driven by PurposeListAdapter, which is set
 * up on the first expanded bind and refreshed on later ones. The codes in the two when blocks must
 * agree, because binding casts without checking.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.lorrafen.consent2.databinding.EbConsentAdPrefsFooterBinding
import com.lorrafen.consent2.databinding.EbConsentAdPrefsLabelBinding
import com.lorrafen.consent2.databinding.EbConsentAdPrefsPurposesDescriptionBinding
import com.lorrafen.consent2.databinding.EbConsentFeatureItemBinding
import com.lorrafen.consent2.databinding.EbConsentPurposeGroupItemBinding
import com.lorrafen.consent2.databinding.EbConsentSelectAllLayoutBinding
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsListDividerDecoration
import com.lorrafen.consent2.ui.adpreferences.common.BaseListAdapter
import com.lorrafen.consent2.ui.adpreferences.common.ExpandableViewHolder
import com.unity3d.player.R

import r8.FeatureItem
import r8.HeaderItem
import r8.LabelItem
import r8.PurposeGroupItem
import r8.PurposeItem
import r8.SpecialPurposeItem

internal class PurposeGroupListAdapter(
    private val viewModel: PurposesViewModel
) : BaseListAdapter() {

    /**
     * Codes 3, 4 and 5 all inflate the same purpose-group layout and differ only in what their
     * bind shows or hides; an unknown code throws NotImplementedError, so a new row type needs a
     * branch here and in onBindViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                DescriptionViewHolder(
                    EbConsentAdPrefsPurposesDescriptionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            1 -> {
                PurposeGroupHeaderViewHolder(
                    EbConsentSelectAllLayoutBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            4 -> {
                PurposeGroupViewHolder(
                    EbConsentPurposeGroupItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            3 -> {
                SinglePurposeViewHolder(
                    EbConsentPurposeGroupItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            6 -> {
                FeatureViewHolder(
                    EbConsentFeatureItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            5 -> {
                SpecialPurposeViewHolder(
                    EbConsentPurposeGroupItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            2 -> {
                LabelViewHolder(
                    EbConsentAdPrefsLabelBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            7 -> {
                PurposeGroupFooterViewHolder(
                    EbConsentAdPrefsFooterBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> throw NotImplementedError()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch uses the holder's view type, and both casts are unchecked: if items[position]
        // is not the class paired with that code, a ClassCastException is thrown. Code 0, the
        // description row, has no branch because its layout needs no data.
        when (holder.itemViewType) {
            4 -> {
                (holder as PurposeGroupViewHolder).bind(
                    items[position] as PurposeGroupItem,
                    viewModel
                )
            }
            3 -> {
                (holder as SinglePurposeViewHolder).bind(
                    items[position] as PurposeItem,
                    viewModel
                )
            }
            5 -> {
                (holder as SpecialPurposeViewHolder).bind(
                    items[position] as SpecialPurposeItem,
                    viewModel
                )
            }
            6 -> {
                (holder as FeatureViewHolder).bind(items[position] as FeatureItem, viewModel)
            }
            1 -> {
                (holder as PurposeGroupHeaderViewHolder).bind(
                    items[position] as HeaderItem,
                    viewModel
                )
            }
            // The footer takes no item, only the view model its link reports to.
            7 -> {
                (holder as PurposeGroupFooterViewHolder).bind(viewModel)
            }
            2 -> {
                (holder as LabelViewHolder).bind(items[position] as LabelItem)
            }
        }
    }

    /**
     * Purposes description
     */
    internal class DescriptionViewHolder(binding: EbConsentAdPrefsPurposesDescriptionBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Select All
     */
    internal class PurposeGroupHeaderViewHolder(
        private val binding: EbConsentSelectAllLayoutBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The title is a fixed string resource, and the checkbox state comes only from
         * headerData.selected. A click asks the view model to toggle the header and does not
         * change the box locally, so the new state shows only once the row is bound again with
         * updated data.
         */
        fun bind(headerData: HeaderItem, viewModel: PurposesViewModel) {
            binding.title.setText(R.string.eb_consent_ads_pref_enable_all)

            // checkbox
            val checkBox = binding.checkbox
            checkBox.state = headerData.selected
            checkBox.setOnClickListener {
                viewModel.toggleHeaderSelectionState(headerData)
            }
        }
    }

    /**
     * Label
     */

    internal class LabelViewHolder(private val binding: EbConsentAdPrefsLabelBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LabelItem) {
            binding.listLabel.text = item.text
        }

    }

    /**
     * Group items in the first level
     */
    internal class PurposeGroupViewHolder(
        private val binding: EbConsentPurposeGroupItemBinding
    ) : ExpandableViewHolder<PurposeGroupItem, PurposesViewModel>(binding.root) {

        override fun getChevron(): View = binding.chevron
        override fun getDropdownView(): View = binding.dropdownContent

        /**
         * Top-level group row: the checkbox reflects and toggles the whole group through
         * toggleGroupSelection, a row click toggles expansion through the view model, and the
         * nested purpose list is filled only when item.expanded is true.
         */
        override fun bind(item: PurposeGroupItem, viewModel: PurposesViewModel) {
            binding.title.text = item.title

            // checkbox
            val checkBox = binding.checkbox
            checkBox.visibility = VISIBLE
            checkBox.state = item.selected
            checkBox.setOnClickListener { viewModel.toggleGroupSelection(item) }

            // dropdown items
            if (item.expanded) setExpanded(item, viewModel)

            // register click
            itemView.setOnClickListener {
                viewModel.toggleTopLevelItemExpansion(item)
            }
            // The base ExpandableViewHolder bind runs after this row's own fields and listeners
            // are set.
            super.bind(item, viewModel)
        }

        /**
         * Expanding swaps the description and learn-more link for the nested list. A null adapter
         * means this holder's nested RecyclerView has not been set up yet, so the layout manager,
         * adapter, divider and animator setting are applied once. On later binds only the data is
         * replaced. Calling addItemDecoration on every bind would stack one more divider each
         * time, for example three dividers after three binds.
         */
        private fun setExpanded(
            item: PurposeGroupItem,
            model: PurposesViewModel
        ) {
            binding.description.isVisible = false
            binding.descriptionLearnMore.isVisible = false

            val purposesList = binding.purposesList
            purposesList.isVisible = true
            val adapter = purposesList.adapter
            // Turning off change animations makes the nested rows redraw in place when
            // updatePurposes reports changes, with no cross-fade.
            if (adapter == null) {
                purposesList.layoutManager =
                    LinearLayoutManager(purposesList.context, RecyclerView.VERTICAL, false)
                purposesList.adapter = PurposeListAdapter(item.purposes, model)
                purposesList.addItemDecoration(
                    AdPrefsListDividerDecoration(
                        purposesList.context,
                        hasLabels = false
                    )
                )
                (purposesList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            } else {
                (adapter as PurposeListAdapter).updatePurposes(item.purposes)
            }
        }
    }


    /**
     * Feature items
     */
    internal class FeatureViewHolder(
        private val binding: EbConsentFeatureItemBinding
    ) : ExpandableViewHolder<FeatureItem, PurposesViewModel>(binding.root) {

        override fun getChevron(): View = binding.chevron
        override fun getDropdownView(): View = binding.dropdownContent

        /**
         * A feature row has no checkbox and no nested list: it shows the name and description from
         * item.data, passes the same data to openNordaVia for the learn-more link, and toggles its
         * expansion through the view model.
         */
        override fun bind(item: FeatureItem, viewModel: PurposesViewModel) {
            super.bind(item, viewModel)
            val purposeData = item.data
            binding.title.text = purposeData.getName()
            binding.description.text = purposeData.getDescription()
            binding.descriptionLearnMore.setOnClickListener {
                viewModel.openNordaVia(item.data)
            }
            itemView.setOnClickListener {
                viewModel.toggleTopLevelItemExpansion(item)
            }
            super.bind(item, viewModel)
        }

    }

    internal class SpecialPurposeViewHolder(
        private val binding: EbConsentPurposeGroupItemBinding
    ) : ExpandableViewHolder<SpecialPurposeItem, PurposesViewModel>(binding.root) {

        override fun getChevron(): View = binding.chevron
        override fun getDropdownView(): View = binding.dropdownContent

        /**
         * Special purposes share the group layout, but in this row they cannot be selected or
         * expanded into a list. The checkbox and nested list are hidden, the text comes straight
         * from the item, and learn-more passes item.learnMoreUrl instead of a data object.
         */
        override fun bind(item: SpecialPurposeItem, viewModel: PurposesViewModel) {
            binding.title.text = item.title
            binding.description.text = item.description
            binding.descriptionLearnMore.setOnClickListener {
                viewModel.openNordaVia(item.learnMoreUrl)
            }
            // disable checkbox
            binding.checkbox.visibility = GONE
            // disable dropdown
            binding.purposesList.visibility = GONE
            itemView.setOnClickListener {
                viewModel.toggleTopLevelItemExpansion(item)
            }

            super.bind(item, viewModel)
        }
    }

    internal class SinglePurposeViewHolder(
        private val binding: EbConsentPurposeGroupItemBinding
    ) : ExpandableViewHolder<PurposeItem, PurposesViewModel>(binding.root) {

        override fun getChevron(): View = binding.chevron
        override fun getDropdownView(): View = binding.dropdownContent

        /**
         * A purpose outside any group, drawn with the group layout. The nested list is hidden, and
         * the checkbox is shown and toggled through togglePurposeSelection, the same call the
         * nested PurposeViewHolder uses. The row click still goes to toggleTopLevelItemExpansion
         * because this row sits in the outer list.
         */
        override fun bind(item: PurposeItem, viewModel: PurposesViewModel) {
            binding.title.text = item.data.getName()
            binding.description.text = item.data.getDescription()
            binding.descriptionLearnMore.setOnClickListener {
                viewModel.openNordaVia(item.data)
            }

            binding.purposesList.visibility = GONE
            // checkbox
            val checkBox = binding.checkbox
            checkBox.visibility = VISIBLE
            checkBox.state = item.selected
            checkBox.setOnClickListener { viewModel.togglePurposeSelection(item) }

            itemView.setOnClickListener {
                viewModel.toggleTopLevelItemExpansion(item)
            }
            super.bind(item, viewModel)
        }

    }

    internal class PurposeGroupFooterViewHolder(
        private val binding: EbConsentAdPrefsFooterBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The footer has no state; its only job is to forward taps on the partners link to the
         * view model.
         */
        fun bind(viewModel: PurposesViewModel) {
            binding.partnersLink.setOnClickListener {
                viewModel.onPartnersClicked()
            }
        }
    }
}
