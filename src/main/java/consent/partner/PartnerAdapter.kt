/*
 * Turns a list of consent-partner rows into views and wires their switches, links and row clicks
 * to listeners that each receive the shared view model and the row's item. onCreateViewHolder maps
 * each view type to a holder class that inflates its own layout. onBindViewHolder picks the branch
 * by holder class and casts currentItems at that position to the matching data class, so the item
 * and the holder at each position must agree. Before setting isChecked on a switch, the code
 * removes the old listener and then attaches a new one. Detail sections are filled only for
 * expanded rows, and vendor purpose ids are resolved against the vendor list held in the view
 * model's cache.
 */
package consent.partner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.cross.logic.puzzle.R
import com.google.android.material.switchmaterial.SwitchMaterial

import consent.adprefs.BaseItemAdapter
import consent.adprefs.ExpandableViewHolder
import link.LinkTouchMovementMethod
import link.LinkedText
import views.setViewName
import pj.PartnersViewModel

/**
 * Holds only the view model. Every listener created while binding gets this same instance, and the
 * rows come from currentItems of the base adapter, indexed by adapter position.
 */
internal class PartnerAdapter(
    private val viewModel: PartnersViewModel
) : BaseItemAdapter() {

    /**
     * Dispatches on the concrete holder class rather than the view type, then casts the item at
     * the position to that holder's data class. A holder paired with an item of another class
     * throws ClassCastException, and holders of unlisted classes fall to the empty else branch
     * untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SelectAllViewHolder -> {
                val item = currentItems[position] as PartnerHeaderData

                holder.title.setText(item.checkboxTitleId)
                // The listener is removed before isChecked is assigned, so the programmatic change
                // is not delivered to the old listener. On a recycled holder that listener belongs
                // to a different item. The new listener is attached only after the state is set.
                holder.mainSwitch.setOnCheckedChangeListener(null)
                // isSelected is nullable here; null renders as an unchecked switch.
                holder.mainSwitch.isChecked = item.isSelected ?: false
                holder.mainSwitch.setOnCheckedChangeListener(SelectAllListener(viewModel, item))
            }

            is IabHeaderViewHolder -> {
                val item = currentItems[position] as IabPartnerHeaderData

                holder.title.setText(item.titleId)

                // The movement method lets the LinkedText spans receive touches; each tapped link
                // is handed to viewModel.onLinkClicked.
                holder.description.movementMethod = LinkTouchMovementMethod.getInstance()
                // The description is turned into text through the view model's resourceProvider
                // rather than the holder's context.
                holder.description.text = LinkedText(
                    item.description.toText(viewModel.resourceProvider),
                    { link -> viewModel.onLinkClicked(link) }
                )
                holder.learnMore.setOnClickListener(IabLearnMoreClickListener(viewModel))
            }

            is IabPartnerViewHolder -> {
                val item = currentItems[position] as IabPartnerData
                // mainEnabled decides whether the switch can be used and gets a listener;
                // isMainSelectable decides whether it is shown at all.
                val mainEnabled = item.isMainEnabled
                val vendorData = item.vendorData

                holder.title.setText(vendorData.name)

                holder.mainSwitch.isVisible = item.isMainSelectable
                if (item.isMainSelectable) {
                    holder.mainSwitch.isEnabled = mainEnabled
                    holder.mainSwitch.setOnCheckedChangeListener(null)
                    holder.mainSwitch.isChecked = item.isSelected
                    if (mainEnabled) {
                        holder.mainSwitch.setOnCheckedChangeListener(VendorSwitchListener(viewModel, item))
                    }
                }

                // Everything in the dropdown, including purpose lookups and child inflation, is
                // bound only while the item is expanded.
                if (item.isExpanded) {
                    val inflater = holder.inflater

                    holder.privacyPolicyLink.setOnClickListener(
                        AnalyticsLinkClickListener(
                            viewModel,
                            vendorData
                        )
                    )

                    val storageRetention = vendorData.storageRetention
                    // The vendor names its purposes by id; their texts are the vendor list's.
                    val listData = viewModel.adPrefsCache.vendorListInfo
                    // Consent, legInt and flexible ids are all resolved against the purposes list,
                    // while special purposes and features use their own lists. When vendorListInfo
                    // is null, every resolved list is empty and all those sections hide.
                    val purposes = vendorData.purposes.toPurposeData(listData?.purposes)
                    val specialPurposes = vendorData.specialPurposes.toPurposeData(listData?.specialPurposes)
                    val features = vendorData.features.toPurposeData(listData?.features)
                    val legIntPurposes = vendorData.legIntPurposes.toPurposeData(listData?.purposes)
                    val flexiblePurposes = vendorData.flexiblePurposes.toPurposeData(listData?.purposes)
                    val dataCategories = vendorData.dataCategories

                    if (purposes.isNotEmpty()) {
                        // Clearing old children first matters because holders are recycled:
                        // without it, this vendor's purpose rows would be appended after those of
                        // the last item bound here.
                        holder.consentPurposes.removeAllViews()
                        holder.consentPurposesLabel.isVisible = true
                        holder.consentPurposes.isVisible = true
                        purposes.forEach { purpose ->
                            val itemView = inflater.inflate(
                                R.layout.eb_consent_partners_iab_partner_purpose_item,
                                holder.consentPurposes,
                                false
                            )

                            val consentStateView = ViewCompat.requireViewById<TextView>(itemView, R.id.consent_state)
                            ViewCompat.requireViewById<TextView>(itemView, R.id.title).text = "\u2022 ${purpose.name}"
                            // The purpose id is looked up in purposesConsent, and only an explicit
                            // true selects the first resource. False or a missing id selects the
                            // second. For example, with {1: true, 3: false}, purpose 1 takes the
                            // first, while purposes 3 and 7 take the second.
                            consentStateView.setText(
                                if (item.purposesConsent[purpose.id] == true) {
                                    2131951848
                                } else {
                                    2131951847
                                }
                            )

                            holder.consentPurposes.addView(itemView)
                        }
                    } else {
                        holder.consentPurposesLabel.isVisible = false
                        holder.consentPurposes.isVisible = false
                    }

                    // Special purposes and features are plain text lists, so the shared helper
                    // shows or hides each label and value together.
                    IabPartnerViewHolder.bindPurposeList(specialPurposes, holder.specialPurposesLabel, holder.specialPurposes)
                    IabPartnerViewHolder.bindPurposeList(features, holder.featuresLabel, holder.features)

                    // The legInt switch and its policy link appear when either list is non-empty.
                    // For example, empty legIntPurposes with flexiblePurposes = [2] still shows
                    // both.
                    if (legIntPurposes.isEmpty() && flexiblePurposes.isEmpty()) {
                        holder.legIntSwitchLayout.isVisible = false
                        holder.legIntPolicyLink.isVisible = false
                    } else {
                        holder.legIntSwitchLayout.isVisible = true
                        holder.legIntPolicyLink.isVisible = true

                        // Same detach, set, reattach order as the main switch, so restoring
                        // isLegIntSelected does not fire a listener.
                        holder.legIntSwitch.setOnCheckedChangeListener(null)
                        holder.legIntSwitch.isChecked = item.isLegIntSelected
                        holder.legIntSwitch.setOnCheckedChangeListener(LegIntSwitchListener(viewModel, item))

                        holder.legIntPolicyLink.setOnClickListener(
                            PolicyLinkClickListener(
                                viewModel,
                                vendorData
                            )
                        )
                    }

                    // Shows legIntPurposes when it has any, otherwise flexiblePurposes; the two
                    // are never merged. With both empty, the helper hides the label and the list.
                    IabPartnerViewHolder.bindPurposeList(
                        // Prefer iab legInt
                        if (legIntPurposes.isNotEmpty()) legIntPurposes else flexiblePurposes,
                        holder.legIntPurposesLabel,
                        holder.legIntPurposes
                    )

                    // Data categories are already strings, so they skip the purpose lookup. For
                    // example, ["A", "B"] becomes two bullet lines.
                    if (dataCategories.isNotEmpty()) {
                        holder.dataCategoriesLabel.isVisible = true
                        holder.dataCategoriesPurposes.isVisible = true

                        holder.dataCategoriesPurposes.text =
                            dataCategories.joinToString(separator = "\n") { "\u2022 $it" }
                    } else {
                        holder.dataCategoriesLabel.isVisible = false
                        holder.dataCategoriesPurposes.isVisible = false
                    }

                    // Only a positive retention shows the three storage views; null, zero and
                    // negative values hide them all. The value is passed to getString as a decimal
                    // string argument, so 30 becomes "30".
                    if (storageRetention != null && storageRetention > 0L) {
                        holder.storageInfoLabel.isVisible = true
                        holder.storageInfoMessage.isVisible = true

                        holder.storageInfoDuration.isVisible = true
                        holder.storageInfoDuration.text =
                            viewModel.resourceProvider.getString(2131951846, storageRetention.toString())
                    } else {
                        holder.storageInfoLabel.isVisible = false
                        holder.storageInfoMessage.isVisible = false
                        holder.storageInfoDuration.isVisible = false
                    }
                }

                // The row click listener and bind(item) run for collapsed and expanded rows alike;
                // bind comes from ExpandableViewHolder and receives the same item.
                holder.itemView.setOnClickListener(IabPartnerClickListener(viewModel, item))
                // Every IAB row gets the same fixed view name, unlike other-partner headers, which
                // take theirs from the item.
                holder.itemView.setViewName("IabPartner")
                holder.bind(item)
            }

            is OtherHeaderViewHolder -> {
                val item = currentItems[position] as OtherPartnerHeaderData

                holder.title.setText(item.titleId)

                holder.description.movementMethod = LinkTouchMovementMethod.getInstance()
                holder.description.text = LinkedText(
                    item.description.toText(viewModel.resourceProvider),
                    { link -> viewModel.onLinkClicked(link) }
                )

                // Each header's view name comes from item.tag.
                holder.itemView.setViewName(item.tag)
            }

            is OtherPartnerViewHolder -> {
                val item = currentItems[position] as OtherPartnerData

                val partner = item.adsPartnerData
                // Both getString calls treat the partner's fields as string resource ids and
                // resolve them through the title's context, not the resourceProvider.
                holder.title.text = holder.title.context.getString(partner.id)
                holder.description.text = holder.title.context.getString(partner.descriptionResId)

                // Here isMainSelectable only enables or disables the switch. It stays visible, and
                // a listener is attached whether or not it is enabled.
                holder.mainSwitch.isEnabled = item.isMainSelectable
                holder.mainSwitch.setOnCheckedChangeListener(null)
                holder.mainSwitch.isChecked = item.isSelected
                holder.mainSwitch.setOnCheckedChangeListener(OtherSwitchListener(viewModel, item))

                // The privacy policy listener is attached only while the row is expanded.
                if (item.isExpanded) {
                    holder.privacyPolicyLink.setOnClickListener(
                        OtherLinkClickListener(
                            viewModel,
                            item
                        )
                    )
                }

                holder.itemView.setOnClickListener(OtherPartnerClickListener(viewModel, item))
                holder.bind(item)
            }

            is AnalyticsHeaderViewHolder -> {
                val item = currentItems[position] as AnalyticsPartnerHeaderData

                holder.title.setText(item.titleId)

                holder.description.movementMethod = LinkTouchMovementMethod.getInstance()
                holder.description.text = LinkedText(
                    item.description.toText(viewModel.resourceProvider),
                    { link -> viewModel.onLinkClicked(link) }
                )

                // The restart alert's visibility follows item.pendingRestart on every bind.
                holder.pendingRestartAlert.isVisible = item.pendingRestart
            }

            is AnalyticsPartnerViewHolder -> {
                val item = currentItems[position] as AnalyticsPartnerData
                val mainEnabled = item.isMainEnabled
                val analyticsData = item.analyticsData

                holder.title.text = holder.title.context.getString(analyticsData.titleResId)

                // Three outcomes: not selectable hides the switch; selectable but not enabled
                // shows a disabled switch with no listener; selectable and enabled shows it with a
                // PartnerToggleListener.
                if (item.isMainSelectable) {
                    holder.mainAnalyticsSwitch.isVisible = true
                    holder.mainAnalyticsSwitch.isEnabled = mainEnabled
                    holder.mainAnalyticsSwitch.setOnCheckedChangeListener(null)
                    holder.mainAnalyticsSwitch.isChecked = item.isSelected
                    if (mainEnabled) {
                        holder.mainAnalyticsSwitch.setOnCheckedChangeListener(PartnerToggleListener(viewModel, item))
                    }
                } else {
                    holder.mainAnalyticsSwitch.isVisible = false
                }

                if (item.isExpanded) {
                    holder.description.movementMethod = LinkTouchMovementMethod.getInstance()
                    // getText keeps any styling in the resource, which LinkedText then wraps so
                    // link taps reach onLinkClicked.
                    holder.description.text = LinkedText(
                        holder.description.context.getText(analyticsData.descriptionResId),
                        { link -> viewModel.onLinkClicked(link) }
                    )

                    // Unlike IAB rows, the legInt switch here depends only on
                    // analyticsData.legIntPurposes, and its state comes from isLegIntSelected.
                    if (analyticsData.legIntPurposes.isNotEmpty()) {
                        holder.legIntSwitchLayout.isVisible = true
                        holder.legIntSwitch.setOnCheckedChangeListener(null)
                        holder.legIntSwitch.isChecked = item.isLegIntSelected
                        holder.legIntSwitch.setOnCheckedChangeListener(PartnerCheckedListener(viewModel, item))
                    } else {
                        holder.legIntSwitchLayout.isVisible = false
                    }

                    // A null privacyPolicyUrl hides the link. Otherwise the listener receives the
                    // whole analyticsData, not just the URL.
                    if (analyticsData.privacyPolicyUrl != null) {
                        holder.privacyPolicyLink.isVisible = true
                        holder.privacyPolicyLink.setOnClickListener(
                            PrivacyPolicyClickListener(viewModel, analyticsData)
                        )
                    } else {
                        holder.privacyPolicyLink.isVisible = false
                    }
                }

                holder.itemView.setOnClickListener(AnalyticsPartnerClickListener(viewModel, item))
                holder.bind(item)
            }

            is AgapPartnerViewHolder -> {
                val item = currentItems[position] as AgapPartnerData
                val agapData = item.agapPartner

                holder.title.text = agapData.name

                // As with other partners, the switch stays visible and is only enabled or
                // disabled, with a listener attached either way.
                holder.mainSwitch.isEnabled = item.isMainSelectable
                holder.mainSwitch.setOnCheckedChangeListener(null)
                holder.mainSwitch.isChecked = item.isSelected
                holder.mainSwitch.setOnCheckedChangeListener(PartnerCheckListener(viewModel, item))

                if (item.isExpanded) {
                    holder.privacyPolicyLink.setOnClickListener(SendClickListener(viewModel, item))
                }

                holder.itemView.setOnClickListener(AgapPartnerClickListener(viewModel, item))
                holder.itemView.setViewName("AgapPartner")
                holder.bind(item)
            }

            is GapViewHolder -> {
                val item = currentItems[position] as GapData

                val context = holder.itemView.context
                val gap = holder.space
                // item.height is a dimension resource converted to pixels for the current display.
                // The same params object is reassigned so the Space is laid out again at the new
                // height.
                gap.layoutParams = gap.layoutParams.apply { height = context.resources.getDimensionPixelSize(item.height) }
            }

            else -> {}
        }
    }

    /**
     * View types 1 to 9 each map to one holder class, and any other value throws
     * NoWhenBranchMatchedException. The item-to-type mapping must produce these same numbers.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> SelectAllViewHolder(parent)
            2 -> IabHeaderViewHolder(parent)
            3 -> IabPartnerViewHolder(parent)
            4 -> OtherHeaderViewHolder(parent)
            5 -> OtherPartnerViewHolder(parent)
            6 -> AnalyticsHeaderViewHolder(parent)
            7 -> AnalyticsPartnerViewHolder(parent)
            8 -> GapViewHolder(parent)
            9 -> AgapPartnerViewHolder(parent)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Like every holder here, it inflates with attachToRoot false and looks up its views once.
     * requireViewById throws if an id is missing from the layout.
     */
    class SelectAllViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.eb_consent_select_all_partners_layout, parent, false)
        ) {

        val title: TextView = ViewCompat.requireViewById(itemView, R.id.title)
        val mainSwitch: SwitchMaterial = ViewCompat.requireViewById(itemView, R.id.mainSwitch)
    }

    /**
     * Header holder with a plain title and a description that binding fills with LinkedText.
     */
    class OtherHeaderViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.eb_consent_other_partner_header, parent, false)
        ) {

        val title: TextView = ViewCompat.requireViewById(itemView, R.id.title)
        val description: TextView = ViewCompat.requireViewById(itemView, R.id.description)
    }

    /**
     * Expandable row. Its chevron and dropdown container are handed to ExpandableViewHolder
     * through the two overrides below.
     */
    class OtherPartnerViewHolder(parent: ViewGroup) :
        ExpandableViewHolder<OtherPartnerData, PartnersViewModel>(
            LayoutInflater.from(parent.context).inflate(R.layout.eb_consent_other_partner_item, parent, false)
        ) {

        val chevron: ImageView = ViewCompat.requireViewById(itemView, R.id.chevron)
        val title: TextView = ViewCompat.requireViewById(itemView, R.id.title)
        val mainSwitch: SwitchMaterial = ViewCompat.requireViewById(itemView, R.id.mainSwitch)
        val dropdownContent: ViewGroup = ViewCompat.requireViewById(itemView, R.id.dropdownContent)

        override val contentView: View
            get() = dropdownContent

        override val iconView: ImageView
            get() = chevron

        val description: TextView = ViewCompat.requireViewById(itemView, R.id.description)
        val privacyPolicyLink: TextView = ViewCompat.requireViewById(itemView, R.id.privacyPolicyLink)
    }

    /**
     * Same as the other headers, plus a container whose visibility tracks pendingRestart.
     */
    class AnalyticsHeaderViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.eb_consent_analytics_partner_header, parent, false)
        ) {

        val title: TextView = ViewCompat.requireViewById(itemView, R.id.title)
        val description: TextView = ViewCompat.requireViewById(itemView, R.id.description)

        val pendingRestartAlert: ViewGroup = ViewCompat.requireViewById(itemView, R.id.pendingRestartAlert)
    }

    class AnalyticsPartnerViewHolder(parent: ViewGroup) :
        ExpandableViewHolder<AnalyticsPartnerData, PartnersViewModel>(
            LayoutInflater.from(parent.context).inflate(R.layout.eb_consent_analytics_partner_item, parent, false)
        ) {

        /**
         * The switch id here is mainAnalyticsSwitch, so this layout cannot be swapped with the
         * other partner rows without changing that lookup.
         */
        val chevron: ImageView = ViewCompat.requireViewById(itemView, R.id.chevron)
        val title: TextView = ViewCompat.requireViewById(itemView, R.id.title)
        val mainAnalyticsSwitch: SwitchMaterial = ViewCompat.requireViewById(itemView, R.id.mainAnalyticsSwitch)
        val dropdownContent: ViewGroup = ViewCompat.requireViewById(itemView, R.id.dropdownContent)
        override val contentView: View
            get() = dropdownContent
        override val iconView: ImageView
            get() = chevron

        val description: TextView = ViewCompat.requireViewById(itemView, R.id.description)
        val legIntSwitchLayout: ViewGroup = ViewCompat.requireViewById(itemView, R.id.legIntSwitchLayout)
        val legIntSwitch: SwitchMaterial = ViewCompat.requireViewById(itemView, R.id.legIntSwitch)
        val privacyPolicyLink: TextView = ViewCompat.requireViewById(itemView, R.id.privacyPolicyLink)
    }

    /**
     * IAB header, with an extra learnMore view whose click goes to IabLearnMoreClickListener.
     */
    class IabHeaderViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.eb_consent_iab_partner_header, parent, false)
        ) {

        val title: TextView = ViewCompat.requireViewById(itemView, R.id.title)
        val description: TextView = ViewCompat.requireViewById(itemView, R.id.description)
        val learnMore: TextView = ViewCompat.requireViewById(itemView, R.id.learnMore)
    }

    /**
     * The private constructor keeps the LayoutInflater as a property, so binding can inflate
     * purpose rows with the same inflater used for the item layout.
     */
    class IabPartnerViewHolder private constructor(
        val inflater: LayoutInflater,
        parent: ViewGroup
    ) : ExpandableViewHolder<IabPartnerData, PartnersViewModel>(
        inflater.inflate(R.layout.eb_consent_iab_partner_item, parent, false)
    ) {

        constructor(parent: ViewGroup) : this(LayoutInflater.from(parent.context), parent)

        val title: TextView = ViewCompat.requireViewById(itemView, R.id.title)
        val chevron: ImageView = ViewCompat.requireViewById(itemView, R.id.chevron)
        val mainSwitch: SwitchMaterial = ViewCompat.requireViewById(itemView, R.id.mainSwitch)
        val dropdownContent: ViewGroup = ViewCompat.requireViewById(itemView, R.id.dropdownContent)
        override val contentView: View
            get() = dropdownContent
        override val iconView: ImageView
            get() = chevron

        val consentPurposesLabel: TextView = ViewCompat.requireViewById(itemView, R.id.consentPurposesLabel)
        /**
         * consentPurposes is a container filled with one child row per purpose. The other purpose
         * lists are single TextViews holding joined lines.
         */
        val consentPurposes: ViewGroup = ViewCompat.requireViewById(itemView, R.id.consentPurposes)
        val specialPurposesLabel: TextView = ViewCompat.requireViewById(itemView, R.id.specialPurposesLabel)
        val specialPurposes: TextView = ViewCompat.requireViewById(itemView, R.id.specialPurposes)
        val featuresLabel: TextView = ViewCompat.requireViewById(itemView, R.id.featuresLabel)
        val features: TextView = ViewCompat.requireViewById(itemView, R.id.features)

        val legIntSwitchLayout: ViewGroup = ViewCompat.requireViewById(itemView, R.id.legIntSwitchLayout)
        val legIntSwitch: SwitchMaterial = ViewCompat.requireViewById(itemView, R.id.legIntSwitch)
        val legIntPurposesLabel: TextView = ViewCompat.requireViewById(itemView, R.id.legIntPurposesLabel)
        val legIntPurposes: TextView = ViewCompat.requireViewById(itemView, R.id.legIntPurposes)
        val legIntPolicyLink: TextView = ViewCompat.requireViewById(itemView, R.id.legIntPolicyLink)

        val dataCategoriesLabel: TextView = ViewCompat.requireViewById(itemView, R.id.dataCategoriesLabel)
        val dataCategoriesPurposes: TextView = ViewCompat.requireViewById(itemView, R.id.dataCategoriesPurposes)

        // Storage info
        val storageInfoLabel: TextView = ViewCompat.requireViewById(itemView, R.id.storageInfoLabel)
        val storageInfoDuration: TextView = ViewCompat.requireViewById(itemView, R.id.storageInfoDuration)
        val storageInfoMessage: TextView = ViewCompat.requireViewById(itemView, R.id.storageInfoMessage)

        // Privacy policy
        val privacyPolicyLink: TextView = ViewCompat.requireViewById(itemView, R.id.privacyPolicyLink)

        companion object {

            // Shows the label and value together when there are purposes and writes one bullet
            // line per name. An empty list hides both, so no heading is left without content. For
            // example, two purposes named X and Y give two lines joined by a newline.
            fun bindPurposeList(purposes: List<PurposeData>, label: View, value: TextView) {
                if (purposes.isNotEmpty()) {
                    label.isVisible = true
                    value.isVisible = true
                    value.text = purposes.joinToString(separator = "\n") { "\u2022 ${it.name}" }
                } else {
                    label.isVisible = false
                    value.isVisible = false
                }
            }
        }
    }

    /**
     * Expandable row whose privacy link listener is set only while the item is expanded.
     */
    class AgapPartnerViewHolder(parent: ViewGroup) :
        ExpandableViewHolder<AgapPartnerData, PartnersViewModel>(
            LayoutInflater.from(parent.context).inflate(R.layout.eb_consent_agap_partner_item, parent, false)
        ) {

        val chevron: ImageView = ViewCompat.requireViewById(itemView, R.id.chevron)
        val title: TextView = ViewCompat.requireViewById(itemView, R.id.title)
        val mainSwitch: SwitchMaterial = ViewCompat.requireViewById(itemView, R.id.mainSwitch)
        val dropdownContent: ViewGroup = ViewCompat.requireViewById(itemView, R.id.dropdownContent)
        override val contentView: View
            get() = dropdownContent
        override val iconView: ImageView
            get() = chevron

        val privacyPolicyLink: TextView = ViewCompat.requireViewById(itemView, R.id.privacyPolicyLink)
    }

    /**
     * Holds only a Space, whose height is set from the item on every bind.
     */
    class GapViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.eb_consent_gap_item, parent, false)
        ) {

        val space: Space = ViewCompat.requireViewById(itemView, R.id.gap)
    }
}

/** The purposes (or special purposes, features) of [all] with these ids; unknown ids are skipped. */
private fun List<Int>.toPurposeData(all: List<PurposeData>?): List<PurposeData> =
    mapNotNull { id -> all?.find { it.id == id } }
