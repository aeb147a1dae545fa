/*
 * Renders the ad-preferences screen as a RecyclerView list of mixed rows: a linked description, a
 * select-all card, section labels, purposes, purpose groups, special purposes, features and a
 * footer. onCreateViewHolder inflates one layout per view type and wires its views into a binding.
 * onBindViewHolder casts currentItems[position] to the data class that matches the holder's type,
 * fills in the text, and attaches listeners that pass each user action to the shared
 * PartnersViewModel. Expandable rows end by calling bind(data) on ExpandableViewHolder, which owns
 * the chevron and the dropdown content. The type constants are reused by the fragment's divider
 * decoration.
 */
package app.consent.purposes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import com.lorrafen.cross.logic.puzzle.R
import consent.adprefs.BaseItemAdapter
import consent.adprefs.ExpandableViewHolder
import consent.adprefs.SectionDividerDecoration
import databinding.FeatureItemBinding
import databinding.FooterBinding
import databinding.LabelBinding
import databinding.PurposeItemBinding
import databinding.SelectAllBinding
import link.LinkTouchMovementMethod
import link.LinkedText
import uitext.ResourceProvider
import uitext.TextAction
import views.setViewName

/**
 * One PartnersViewModel serves the whole adapter; each click and toggle listener created during
 * binding gets it together with the row's data object, so selection changes all land in the view
 * model rather than in the adapter.
 */
internal class AdPrefsAdapter(private val viewModel: PartnersViewModel) : BaseItemAdapter() {

    /**
     * These are the itemViewType values that both onCreateViewHolder and onBindViewHolder switch
     * on, so a new row kind needs a constant, a create branch and a bind branch; an unknown type
     * reaching creation throws NoWhenBranchMatchedException.
     */
    companion object {
        const val TYPE_DESCRIPTION = 0
        const val TYPE_SELECT_ALL = 1
        const val TYPE_LABEL = 2
        const val TYPE_PURPOSE = 3
        const val TYPE_PURPOSE_GROUP = 4
        const val TYPE_SPECIAL_PURPOSE = 5
        const val TYPE_FEATURE = 6
        const val TYPE_FOOTER = 7
    }

    /**
     * The description row keeps no binding because all of its content is set once, at creation.
     */
    class DescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FooterViewHolder(val binding: FooterBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Feature rows expose their chevron and dropdown so that ExpandableViewHolder can work on them
     * when bind is called.
     */
    class FeatureViewHolder(val binding: FeatureItemBinding) : ExpandableViewHolder<FeatureItemData, PartnersViewModel>(binding.root) {
        override val iconView: ImageView get() = binding.chevron
        override val contentView: View get() = binding.dropdownContent
    }

    class LabelViewHolder(val binding: LabelBinding) : RecyclerView.ViewHolder(binding.root)

    class SelectAllViewHolder(val binding: SelectAllBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Purpose, purpose group and special purpose holders share PurposeItemBinding and differ only
     * in the data type that bind accepts.
     */
    class PurposeViewHolder(val binding: PurposeItemBinding) : ExpandableViewHolder<PurposeItemData, PartnersViewModel>(binding.root) {
        override val iconView: ImageView get() = binding.chevron

        override val contentView: View get() = binding.dropdownContent
    }

    class PurposeGroupViewHolder(val binding: PurposeItemBinding) : ExpandableViewHolder<PurposeGroupItemData, PartnersViewModel>(binding.root) {
        override val iconView: ImageView get() = binding.chevron

        override val contentView: View get() = binding.dropdownContent
    }

    class SpecialPurposeViewHolder(val binding: PurposeItemBinding) :
        ExpandableViewHolder<SpecialPurposeItemData, PartnersViewModel>(binding.root) {
        override val iconView: ImageView get() = binding.chevron

        override val contentView: View get() = binding.dropdownContent
    }

    // Finds a required child view, failing the same way generated view bindings do
    private fun <T : View> View.requireChild(id: Int): T =
        ViewBindings.findChildViewById(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Layouts without a generated inflate helper are inflated with parent for layout params but
     * not attached. Their children are then looked up with requireChild, so a missing id fails at
     * creation rather than during binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DESCRIPTION -> {
                // The inflated root is itself the TextView, so no child lookup is needed.
                val view = (LayoutInflater.from(parent.context)
                    .inflate(R.layout.eb_consent_ad_prefs_purposes_description, parent, false)
                    ?: throw NullPointerException("rootView")) as TextView
                // This movement method is what lets the anchor built below respond to touches;
                // without it the link is drawn but cannot be tapped.
                view.movementMethod = LinkTouchMovementMethod.getInstance()
                val action = LinkAction.ScreenAction.open_leg_int.action
                val actions = arrayOf<TextAction>(TextAction.UrlLink(2131951838, action))
                val resourceProvider = ResourceProvider(parent.context)
                // The full string carries a %1$s placeholder that becomes the anchor. Its literal
                // newlines are turned into <br> because fromHtml collapses plain whitespace into
                // spaces.
                val fullText = resourceProvider.getString(2131951877)
                // the placeholder of the first action is replaced by its link
                val link = actions[0] as TextAction.UrlLink
                // For example, "See %1$s.\nMore" becomes "See <a href=\"…\">label</a>.<br>More",
                // where the href is the link's action and the label is its text resource.
                val html = fullText
                    .replace("%1\$s", "<a href=\"${link.action}\">${resourceProvider.getString(link.textResId)}</a>", false)
                    .replace("\n", "<br>", false)
                val text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
                view.text = LinkedText(text, DescriptionLinkListener(this))
                DescriptionViewHolder(view)
            }
            // The CardView is both the binding root and the clickable card, which is why it is
            // passed twice to SelectAllBinding.
            TYPE_SELECT_ALL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.eb_consent_select_all_layout, parent, false) as CardView
                val textView = view.requireChild<TextView>(R.id.consentToAllText)
                val viewBinding = SelectAllBinding(view, view, textView)
                SelectAllViewHolder(viewBinding)
            }
            TYPE_LABEL -> {
                val view = (LayoutInflater.from(parent.context)
                    .inflate(R.layout.eb_consent_ad_prefs_label, parent, false)
                    ?: throw NullPointerException("rootView")) as TextView
                // The TextView root serves as both the binding root and the label.
                LabelViewHolder(LabelBinding(view, view))
            }
            // These three row kinds share one layout; the inner when picks the holder class whose
            // data type matches what is bound later.
            TYPE_PURPOSE, TYPE_PURPOSE_GROUP, TYPE_SPECIAL_PURPOSE -> {
                val binding = PurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                when (viewType) {
                    TYPE_PURPOSE -> PurposeViewHolder(binding)
                    TYPE_PURPOSE_GROUP -> PurposeGroupViewHolder(binding)
                    else -> SpecialPurposeViewHolder(binding)
                }
            }
            TYPE_FEATURE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.eb_consent_feature_item, parent, false)
                val icon = view.requireChild<ImageView>(R.id.chevron)
                val description = view.requireChild<TextView>(R.id.description)
                val descriptionLearnMore = view.requireChild<TextView>(R.id.descriptionLearnMore)
                val dropdownContent = view.requireChild<LinearLayout>(R.id.dropdownContent)
                val title = view.requireChild<TextView>(R.id.title)
                // The binding takes the views in constructor order: root, chevron, description,
                // learn-more link, dropdown and title.
                val binding = FeatureItemBinding(
                    view as ConstraintLayout, icon, description, descriptionLearnMore, dropdownContent, title
                )
                FeatureViewHolder(binding)
            }
            TYPE_FOOTER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.eb_consent_ad_prefs_footer, parent, false)
                val partners = view.requireChild<CardView>(R.id.partners)
                // partnersLabel and partnersLink are only checked for presence; the footer binding
                // keeps just the root and the partners card.
                view.requireChild<TextView>(R.id.partnersLabel)
                view.requireChild<TextView>(R.id.partnersLink)
                val viewBinding = FooterBinding(view as ConstraintLayout, partners)
                FooterViewHolder(viewBinding)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Each branch casts currentItems[position] to the type implied by the view type, so a row
     * whose data and type disagree throws ClassCastException. Listeners are set again on every
     * bind because holders are recycled across positions.
     */
    @Suppress("RedundantUnitExpression")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Nothing to bind, since the description was fully built at creation.
            TYPE_DESCRIPTION -> {
            }
            TYPE_SELECT_ALL -> (holder as SelectAllViewHolder).apply {
                val data = currentItems[position] as AdPrefsHeaderData
                // Only an isSelected of exactly true picks the first label; false and null both
                // pick the other one.
                val textRes = if (data.isSelected == true) 2131951893 else 2131951891
                binding.text.setText(textRes)
                // A new AcceptAllClickListener captures this row's data on each bind, so a
                // recycled card never acts on data from an earlier position.
                binding.card.setOnClickListener(AcceptAllClickListener(viewModel, data))
                Unit
            }
            TYPE_LABEL -> (holder as LabelViewHolder).apply {
                val data = currentItems[position] as AdPrefsLabelData
                binding.label.setText(data.labelResId)
                Unit
            }
            TYPE_PURPOSE -> (holder as PurposeViewHolder).apply {
                val data = currentItems[position] as PurposeItemData
                with(binding) {
                    val p = data.purpose
                    title.text = p.name.trim()
                    description.text = p.description
                    learnMore.setOnClickListener(PurposeDetailsClickListener(viewModel, data))

                    // Single purposes have no nested list; hiding it stops a recycled holder that
                    // last showed a group from still showing that group's children.
                    purposes.visibility = View.GONE

                    with(toggle) {
                        isVisible = true
                        // The listener is removed before isChecked is set, so restoring the stored
                        // state does not fire VendorCheckListener as if the user had toggled it.
                        // It is attached again afterwards.
                        setOnCheckedChangeListener(null)
                        isChecked = data.checked
                        setOnCheckedChangeListener(VendorCheckListener(viewModel, data))
                    }
                    itemView.setOnClickListener(PurposeClickListener(viewModel, data))
                    itemView.setViewName("SinglePurpose")
                }
                bind(data)
                Unit
            }
            TYPE_PURPOSE_GROUP -> (holder as PurposeGroupViewHolder).apply {
                val data = currentItems[position] as PurposeGroupItemData
                val items = data.purposes
                with(binding) {
                    title.text = data.title.trim()
                    description.text = data.description

                    with(toggle) {
                        isVisible = true
                        setOnCheckedChangeListener(null)
                        // A null selection is shown as unchecked.
                        isChecked = data.isSelected ?: false
                        setOnCheckedChangeListener(PurposeCheckListener(viewModel, data))
                    }

                    // The views below are changed only in the expanded state: the description and
                    // the nested list are shown and learn-more is hidden.
                    when (data.isExpanded) {
                        true -> {
                            description.isVisible = true
                            learnMore.isVisible = false
                            purposes.isVisible = true
                            purposes.also {
                                // The nested RecyclerView is set up only the first time this
                                // holder expands. After that, the existing PurposeListAdapter gets
                                // the new list plus a change notice over its range; for example, 3
                                // items give notifyItemRangeChanged(0, 3).
                                if (it.adapter == null) {
                                    it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
                                    it.adapter = PurposeListAdapter(items, viewModel)
                                    // The nested list uses the same divider types as the outer
                                    // list, and its change animations are turned off so a toggled
                                    // child updates in place.
                                    it.addItemDecoration(SectionDividerDecoration(it.context, setOf(TYPE_SELECT_ALL, TYPE_PURPOSE, TYPE_PURPOSE_GROUP, TYPE_SPECIAL_PURPOSE, TYPE_FEATURE)))
                                    (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                                } else {
                                    with(it.adapter as PurposeListAdapter) {
                                        purposes = items
                                        notifyItemRangeChanged(0, items.size)
                                    }
                                }
                            }
                        }
                        false -> Unit
                    }

                    // A tap anywhere on the group row goes to PurposeGroupDetailsClickListener,
                    // separately from the toggle.
                    itemView.setOnClickListener(PurposeGroupDetailsClickListener(viewModel, data))
                    itemView.setViewName("PurposeGroup")
                }
                bind(data)
                Unit
            }
            TYPE_SPECIAL_PURPOSE -> (holder as SpecialPurposeViewHolder).apply {
                val data = currentItems[position] as SpecialPurposeItemData
                with(binding) {
                    title.text = data.title.trim()
                    description.text = data.description
                    learnMore.setOnClickListener(SpecialPurposeDetailsClickListener(viewModel, data))

                    // Special purposes have no toggle and no nested list; both are hidden so a
                    // recycled holder does not keep showing them.
                    toggle.isVisible = false
                    purposes.isVisible = false

                    itemView.setOnClickListener(SpecialPurposeClickListener(viewModel, data))
                    val purposeId = data.purpose.id
                    itemView.setViewName("SpecialPurpose")
                }
                bind(data)
                Unit
            }
            TYPE_FEATURE -> (holder as FeatureViewHolder).apply {
                val data = currentItems[position] as FeatureItemData
                val p = data.featureData
                with(binding) {
                    title.text = p.name
                    description.text = p.description
                    // Features have only a learn-more link and a row click; nothing in this branch
                    // sets a toggle.
                    descriptionLearnMore.setOnClickListener(FeatureLearnMoreClickListener(viewModel, data))
                    itemView.setOnClickListener(FeatureClickListener(viewModel, data))
                    itemView.setViewName("Feature")
                }
                bind(data)
                Unit
            }
            // The footer has no item data; its partners card opens the vendor list through the
            // view model.
            TYPE_FOOTER -> (holder as FooterViewHolder).apply {
                with(binding) {
                    partners.setOnClickListener {
                        viewModel.openVendorList()
                    }
                }
            }
            else -> {
            }
        }
        Unit
    }
}
