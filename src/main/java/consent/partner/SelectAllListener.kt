/*
 * Handles the select-all switch. It flips the header's nullable selection and writes the new state
 * into the ad preferences cache for IAB vendors, ads partners, Agap partners and analytics. It
 * then copies the stored results back onto every item and refreshes the view. Cache writes come
 * first so the item pass can read vendorsConsent and the analytics maps. Apart from leg-int
 * analytics, every grant is gated on purpose consent, so selecting all can still leave some rows
 * off.
 */
package consent.partner

import android.widget.CompoundButton
import vendorlist.VendorListUtils
import pj.PartnersViewModel

internal class SelectAllListener(
    val presenter: PartnersViewModel,
    val header: PartnerHeaderData
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        val cache = presenter.adPrefsCache
        // Computed once and reused for ads partners, Agap partners and their rows.
        val oneToTenConsented = presenter.allPurposesConsented(VendorListUtils.purposeIdsOneToTen)
        // true goes to false, and false or null goes to true; isChecked itself is never read.
        val isSelectedNew: Boolean = when (header.isSelected) {
            true -> false
            false, null -> true
        }
        presenter.logger.logSelectAllChanged(header.isSelected, isSelectedNew)

        when {
            isSelectedNew -> {
                // On select, each vendor gets legitimate interest only if it is selectable and one
                // of its purposes is consented; others are set false.
                cache.vendorList.forEach { vendor ->
                    val legIntConsent: Boolean = when {
                        cache.selectableVendorIds.contains(vendor.id) ->
                            presenter.anyPurposeConsented(vendor.purposes)
                        else -> false
                    }
                    cache.setVendorLegInt(vendor, legIntConsent)
                }
            }
            else -> {
                // On deselect only the selectable vendors' consent is cleared; the rest stay as stored.
                cache.setVendorIdsConsent(cache.selectableVendorIds, isSelectedNew)
            }
        }

        // Ads boolean partners are granted only when every id in purposeIdsOneToTen is consented;
        // on deselect all of them are cleared.
        cache.adsBoolPartnerList.forEach { purpose ->
            cache.setPurposeConsent(purpose, isSelectedNew && oneToTenConsented)
        }
        // Agap partners follow isPartnerAllowed given that result; on deselect every partner is
        // cleared.
        cache.partnerList.forEach { partner ->
            cache.setPartnerConsent(partner, isSelectedNew && presenter.isPartnerAllowed(partner.id, oneToTenConsented))
        }
        // Selectable analytics need all of their own purposes consented; deselect clears them.
        cache.selectableAnalytics.forEach { data ->
            cache.setAnalyticsConsent(data, isSelectedNew && presenter.allPurposesConsented(data.purposes))
        }
        // Leg-int analytics are switched on with no condition on select, but left untouched on
        // deselect.
        if (isSelectedNew) {
            presenter.adPrefsCache.selectableLegIntAnalytics.forEach {
                cache.setAnalyticsLegInt(it, true)
            }
        }

        // Second pass mirrors the cache onto the rows so each row matches what was just stored.
        presenter.allItems.forEach { item ->
            when (item) {
                is PartnerHeaderData -> {
                    item.isSelected = isSelectedNew
                }
                is IabPartnerData -> {
                    // IAB rows read the cached vendor consent rather than isSelectedNew, because
                    // deselect clears only selectable vendors.
                    item.isSelected = cache.vendorsConsent[item.vendorData.id]
                }
                is OtherPartnerData -> {
                    // Same rule as the ads partner cache write above, so row and cache agree.
                    item.isSelected = isSelectedNew && oneToTenConsented
                }
                is AgapPartnerData -> {
                    // Re-evaluates isPartnerAllowed with the same inputs as the cache write.
                    item.isSelected = isSelectedNew && presenter.isPartnerAllowed(item.agapPartner.id, oneToTenConsented)
                }
                is AnalyticsPartnerData -> {
                    val analyticsData = item.analyticsData
                    // Selection mirrors the consent map and the leg-int switch mirrors the leg-int
                    // map; a missing key means false.
                    item.isSelected = cache.analyticsConsent[analyticsData] == true
                    item.isLegIntSelected = cache.analyticsLegIntConsent[analyticsData] == true
                }
            }
        }

        // Refresh runs last, after every row has been updated.
        presenter.updateVisibleItems()
    }
}
