/*
 * Builds the rows of a RecyclerView that lists ad partners for consent preferences: select-all
 * headers, link-bearing header and description texts, expandable IAB vendor rows with purpose
 * lists and a legitimate-interest switch, expandable rows for other partners, and spacer gaps.
 * onCreateViewHolder picks a holder class from view types 1 to 7. onBindViewHolder casts the item
 * at that position to the matching model type and calls that holder's bind with the shared
 * PartnersViewModel. Every click listener set here forwards to a PartnersViewModel method instead
 * of changing the item directly. Because holders are recycled, each bind sets visibility and
 * listeners again for the new item.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.databinding.EbConsentGapItemBinding
import com.lorrafen.consent2.databinding.EbConsentIabPartnerHeaderBinding
import com.lorrafen.consent2.databinding.EbConsentIabPartnerItemBinding
import com.lorrafen.consent2.databinding.EbConsentOtherPartnerHeaderBinding
import com.lorrafen.consent2.databinding.EbConsentOtherPartnerItemBinding
import com.lorrafen.consent2.databinding.EbConsentSelectAllLayoutBinding
import com.lorrafen.consent2.ui.adpreferences.common.BaseListAdapter
import com.lorrafen.consent2.ui.adpreferences.common.ExpandableViewHolder
import com.unity3d.player.R
import g9.TextLinks
import p8.GapItem
import p8.IabPartner
import p8.IabPartnerHeader
import p8.OtherPartner
import p8.OtherPartnerDescription
import p8.OtherPartnerHeader
import p8.PartnersHeader
import s8.PurposeText

/**
 * Holds no list state of its own: items and view-type selection come from BaseListAdapter, and the
 * view model is handed to every bind so rows can report clicks.
 */
class PartnersListAdapter(private val viewModel: PartnersViewModel) : BaseListAdapter() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast assumes the item at this position has the model type that matches the holder
        // created for its view type; a mismatch throws ClassCastException. A holder type missing
        // from this when is left unbound.
        when (holder) {
            is PartnersHeaderViewHolder -> holder.bind(items[position] as PartnersHeader, viewModel)
            is IabPartnerHeaderViewHolder -> holder.bind(items[position] as IabPartnerHeader, viewModel)
            is IabPartnerViewHolder -> holder.bind(items[position] as IabPartner, viewModel)
            is OtherPartnerHeaderViewHolder -> holder.bind(items[position] as OtherPartnerHeader, viewModel)
            is OtherPartnerDescriptionViewHolder -> holder.bind(items[position] as OtherPartnerDescription, viewModel)
            is OtherPartnerViewHolder -> holder.bind(items[position] as OtherPartner, viewModel)
            is GapViewHolder -> holder.bind(items[position] as GapItem)
        }
    }

    /**
     * View types are plain integers; for example, viewType 3 creates an IabPartnerViewHolder, and
     * any value outside 1 to 7 throws NotImplementedError.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        1 -> PartnersHeaderViewHolder(parent)
        2 -> IabPartnerHeaderViewHolder(parent)
        3 -> IabPartnerViewHolder(parent)
        4 -> OtherPartnerHeaderViewHolder(parent)
        5 -> OtherPartnerDescriptionViewHolder(parent)
        6 -> OtherPartnerViewHolder(parent)
        7 -> GapViewHolder(parent)
        else -> throw NotImplementedError()
    }

    /**
     * Shares the select-all layout with OtherPartnerHeaderViewHolder; the two differ only in how
     * the checkbox state and its enabled flag are set.
     */
    class PartnersHeaderViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentSelectAllLayoutBinding = EbConsentSelectAllLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(header: PartnersHeader, viewModel: PartnersViewModel) = with(binding) {
            title.setText(header.title)
            checkbox.apply {
                setState(header.state)
                // The listener is set again on every bind, so a recycled header reports the header
                // it currently shows.
                setOnClickListener {
                    viewModel.toggleHeaderSelection(header)
                }
            }
        }
    }

    class IabPartnerHeaderViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentIabPartnerHeaderBinding = EbConsentIabPartnerHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Title and description come from string resources through getText, which keeps their
         * styled spans. They are wrapped in a SpannableStringBuilder so links can be handled, and
         * LinkMovementMethod lets taps on those links reach the listener.
         */
        fun bind(header: IabPartnerHeader, viewModel: PartnersViewModel) = with(binding) {
            title.apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(header.title))
                TextLinks.setLinkClickListener(this) {
                    // Whatever value the link listener passes is forwarded unchanged to the view
                    // model.
                    viewModel.actionClicked(it)
                }
            }
            description.apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(header.description))
                TextLinks.setLinkClickListener(this) {
                    viewModel.actionClicked(it)
                }
            }
        }
    }

    class IabPartnerViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentIabPartnerItemBinding = EbConsentIabPartnerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : ExpandableViewHolder<IabPartner, PartnersViewModel>(binding.root) {
        /**
         * A getter that reads the binding on each access; the expandable base class uses these two
         * views for the row's arrow and its collapsible content.
         */
        override val chevron: View get() = binding.chevron
        override val dropdownView: View get() = binding.dropdownContent

        override fun bind(item: IabPartner, viewModel: PartnersViewModel) = with(binding) {
            val vendor = item.vendor
            title.text = vendor.name
            // Both branches set visibility, so a recycled row that had a checkbox for a selectable
            // vendor does not keep it for a non-selectable one.
            if (item.selectable) {
                checkbox.isVisible = true
                checkbox.apply {
                    isChecked = item.checked
                    setOnClickListener {
                        viewModel.toggleIabPartnerSelection(item)
                    }
                }
            } else {
                checkbox.isVisible = false
            }
            // Collapsed rows skip filling the dropdown; its views keep whatever a previous bind
            // left there.
            if (item.expanded) {
                setupExpandedContent(item, viewModel)
            }
            itemView.setOnClickListener { viewModel.toggleItemExpansion(item) }
            // The base bind runs last, after this row's own views and listeners are in place.
            super.bind(item, viewModel)
        }

        /**
         * Each purpose group shows its label and body only when the vendor's list is non-empty,
         * and hides both otherwise. For example, a vendor with two consent purposes and no
         * legitimate-interest purposes shows the consent section and hides the legitimate-interest
         * label, message, list and switch layout.
         */
        private fun setupExpandedContent(item: IabPartner, model: PartnersViewModel) = with(binding) {
            val vendor = item.vendor

            if (vendor.consentPurposes.isNotEmpty()) {
                consentPurposesLabel.isVisible = true
                consentPurposes.apply {
                    isVisible = true
                    text = PurposeText.format(vendor.consentPurposes)
                }
            } else {
                consentPurposesLabel.isVisible = false
                consentPurposes.isVisible = false
            }

            if (vendor.legIntPurposes.isNotEmpty()) {
                legIntPurposesLabel.isVisible = true
                legIntPurposes.apply {
                    isVisible = true
                    text = PurposeText.format(vendor.legIntPurposes)
                }
                legIntPurposesMessage.apply {
                    isVisible = true
                    // The vendor's name is passed as a format argument into the
                    // legitimate-interest message resource.
                    text = itemView.context.getString(R.string.eb_consent_ads_pref_iab_legitimate_interest_message, vendor.name)
                }
                // The switch is turned on and off through legIntSwitchLayout, which this branch
                // sets visible and the else branch hides.
                legIntSwitchLayout.isVisible = true
                legIntSwitch.apply {
                    // The switch shows legIntChecked, which is kept apart from the row checkbox's
                    // checked value.
                    isChecked = item.legIntChecked
                    setOnClickListener {
                        model.toggleLegIntVendorSelection(item)
                    }
                }
            } else {
                legIntPurposesLabel.isVisible = false
                legIntPurposesMessage.isVisible = false
                legIntPurposes.isVisible = false
                legIntSwitchLayout.isVisible = false
            }

            if (vendor.specialPurposes.isNotEmpty()) {
                specialPurposesLabel.isVisible = true
                specialPurposes.apply {
                    isVisible = true
                    text = PurposeText.format(vendor.specialPurposes)
                }
            } else {
                specialPurposesLabel.isVisible = false
                specialPurposes.isVisible = false
            }

            if (vendor.features.isNotEmpty()) {
                featuresLabel.isVisible = true
                features.apply {
                    isVisible = true
                    text = PurposeText.format(vendor.features)
                }
            } else {
                featuresLabel.isVisible = false
                features.isVisible = false
            }

            // The listener captures this vendor's privacyPolicyUrl and sends it together with a
            // localized screen title.
            privacyPolicyLink.setOnClickListener {
                model.openPrivacyPolicy(
                    privacyPolicyScreenTitle = it.context.getString(R.string.eb_consent_privacy_policy),
                    url = vendor.privacyPolicyUrl
                )
            }
        }
    }

    class OtherPartnerHeaderViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentSelectAllLayoutBinding = EbConsentSelectAllLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The checkbox state is enabled && checked, so a disabled header always shows false. For
         * example, enabled = false with checked = true calls setState(false) and also turns the
         * checkbox off.
         */
        fun bind(data: OtherPartnerHeader, viewModel: PartnersViewModel) = with(binding) {
            title.setText(data.title)
            checkbox.apply {
                isEnabled = data.enabled
                setState(data.enabled && data.checked)
                setOnClickListener {
                    viewModel.toggleOtherPartnersSelection(data)
                }
            }
        }
    }

    class OtherPartnerDescriptionViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentOtherPartnerHeaderBinding = EbConsentOtherPartnerHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(description: OtherPartnerDescription, viewModel: PartnersViewModel) = with(binding) {
            // The explicit this is needed because the parameter named description shadows the
            // binding's description view.
            this.description.apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(description.description))
                TextLinks.setLinkClickListener(this) {
                    viewModel.actionClicked(it)
                }
            }
        }
    }

    class OtherPartnerViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentOtherPartnerItemBinding = EbConsentOtherPartnerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : ExpandableViewHolder<OtherPartner, PartnersViewModel>(binding.root) {
        /**
         * Unlike IabPartnerViewHolder, these are plain properties read from the binding once at
         * construction.
         */
        override val chevron: ImageView = binding.chevron
        override val dropdownView: LinearLayout = binding.dropdownContent

        override fun bind(item: OtherPartner, viewModel: PartnersViewModel) = with(binding) {
            val data = item.data
            // Both strings are resource ids resolved with the title view's context.
            title.text = title.context.getString(data.title)
            description.text = title.context.getString(data.description)

            if (item.expanded) {
                // The privacy-policy listener is attached only while the row is expanded.
                privacyPolicyLink.setOnClickListener {
                    viewModel.openPrivacyPolicy(
                        privacyPolicyScreenTitle = it.context.getString(R.string.eb_consent_privacy_policy),
                        url = data.privacyPolicyUrl
                    )
                }
            }

            itemView.setOnClickListener { viewModel.toggleItemExpansion(item) }
            super.bind(item, viewModel)
        }
    }

    class GapViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentGapItemBinding = EbConsentGapItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The spacer's height comes from the item's dimension resource and is set on every bind,
         * so a recycled gap takes the new item's size. getDimensionPixelSize gives a whole number
         * of pixels, and updateLayoutParams writes the changed params back to the view.
         */
        fun bind(data: GapItem) {
            val ctx = binding.root.context
            binding.gap.updateLayoutParams {
                height = ctx.resources.getDimensionPixelSize(data.heightRes)
            }
        }
    }
}
