/*
 * Click listeners for the ad preferences rows, each holding the view model and one row item. The
 * details listeners send the item's purpose or feature data to the navigator's purpose details
 * screen. The others flip the item's expanded flag through the view model, which then posts a
 * fresh copy of the rows.
 */
package app.consent.purposes

import android.view.View

/** Opens the details screen of a purpose row's purpose. */
internal class PurposeDetailsClickListener(
    private val viewModel: PartnersViewModel,
    private val item: PurposeItemData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The listener keeps the item given at bind time, so a rebound view must get a new
        // listener to open the right purpose.
        viewModel.navigator.openPurposeDetails(item.purpose)
    }
}

/** Expands or collapses a purpose row. */
internal class PurposeClickListener(
    private val viewModel: PartnersViewModel,
    private val item: PurposeItemData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewModel.toggleExpanded(item)
    }
}

/** Expands or collapses a purpose group row. */
internal class PurposeGroupDetailsClickListener(
    private val viewModel: PartnersViewModel,
    private val item: PurposeGroupItemData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The whole group row toggles, and each purpose inside it keeps its own expanded flag.
        viewModel.toggleExpanded(item)
    }
}

/** Opens the details screen of a special purpose. */
internal class SpecialPurposeDetailsClickListener(
    private val viewModel: PartnersViewModel,
    private val item: SpecialPurposeItemData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewModel.navigator.openPurposeDetails(item.purpose)
    }
}

/** Expands or collapses a special purpose row. */
internal class SpecialPurposeClickListener(
    private val viewModel: PartnersViewModel,
    private val item: SpecialPurposeItemData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewModel.toggleExpanded(item)
    }
}

/** Opens the details screen of a feature. */
internal class FeatureLearnMoreClickListener(
    private val viewModel: PartnersViewModel,
    private val item: FeatureItemData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Features pass featureData, not a purpose, to the same details call.
        viewModel.navigator.openPurposeDetails(item.featureData)
    }
}

/** Expands or collapses a feature row. */
internal class FeatureClickListener(
    private val viewModel: PartnersViewModel,
    private val item: FeatureItemData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewModel.toggleExpanded(item)
    }
}
