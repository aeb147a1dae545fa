/*
 * Builds the rows shown for one consent purpose: its name and description, any illustrations, then
 * the vendors linked to it, grouped by purpose type. The list is built once, when the view model
 * is created, off the main thread. It is then published to LiveData in one step, so observers get
 * only the complete list. Until then, items holds no value.
 */
package nordavia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flow2.AppDispatchers
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import purpose.PurposeType
import com.lorrafen.cross.logic.puzzle.R
import consent.navigation.ConsentNavigator as ConsentRepository
import consent.adprefs.AdPrefsCache
import consent.adprefs.ListItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.BaseViewModel
import uitext.ResourceProvider
import vendorlist.VendorData

internal class NordaViaViewModel(
    private val purposeData: PurposeData,
    private val adPrefsCache: AdPrefsCache,
    consentRepository: ConsentRepository,
    private val resourceProvider: ResourceProvider
) : BaseViewModel<ConsentRepository>(consentRepository) {

    /**
     * Written only from init and exposed read-only through items.
     */
    private val _items = MutableLiveData<List<ListItem>>()
    val items: LiveData<List<ListItem>> = _items

    init {
        viewModelScope.launch {
            // withContext returns the built list. The assignment then runs back on
            // viewModelScope's main dispatcher, where LiveData.value has to be set.
            _items.value = withContext(AppDispatchers.ioDispatcher) {
                val itemList = mutableListOf<ListItem>()
                itemList += NordaViaHeaderItem(purposeData.name)
                itemList += NordaViaTextItem(purposeData.description)

                // The illustrations header is added only when there is at least one illustration,
                // so an empty list leaves no empty section.
                if (purposeData.illustrations.isNotEmpty()) {
                    itemList += NordaViaHeaderItem(resourceProvider.getString(R.string.eb_consent2_adprefs_illustrations_header))
                    itemList += purposeData.illustrations.map(::NordaViaTextItem)
                }

                when (purposeData.purposeType) {
                    PurposeType.Purpose -> {
                        // A vendor matches when this purpose's id is in its purposes. For example,
                        // with id 3, purposes [1, 3] matches and [2] does not.
                        val purposeVendorList: List<VendorData> = adPrefsCache.vendorList.filter {
                            purposeData.id in it.purposes
                        }

                        // The count is passed as text and may be zero. For example, two matching
                        // vendors give "2", with the header still shown.
                        itemList += NordaViaHeaderItem(
                            resourceProvider.getString(
                                R.string.eb_consent2_adprefs_purpose_number,
                                purposeVendorList.size.toString()
                            )
                        )
                        itemList += purposeVendorList.map {
                            // The consent state for this section is read from vendorsConsent by
                            // vendor id; a missing id gives null.
                            NordaViaVendorItem(it.id, adPrefsCache.vendorsConsent[it.id], it.name)
                        }

                        // Each vendor is tested once, so a vendor listed in both legIntPurposes
                        // and flexiblePurposes gives one row here. A vendor may also appear in the
                        // consent section above.
                        val legIntVendorList: List<VendorData> = adPrefsCache.vendorList.filter {
                            purposeData.id in it.legIntPurposes || purposeData.id in it.flexiblePurposes
                        }

                        itemList += NordaViaHeaderItem(
                            resourceProvider.getString(
                                R.string.eb_consent2_adprefs_legitimate_interest_number,
                                legIntVendorList.size.toString()
                            )
                        )
                        itemList += legIntVendorList.map {
                            // This section reads legIntVendorsConsent, not vendorsConsent; each
                            // section reads a different map by vendor id.
                            NordaViaVendorItem(it.id, adPrefsCache.legIntVendorsConsent[it.id], it.name)
                        }
                    }
                    PurposeType.SpecialPurpose -> {
                        val specialPurposeVendorList: List<VendorData> = adPrefsCache.vendorList.filter {
                            purposeData.id in it.specialPurposes
                        }

                        itemList += NordaViaHeaderItem(
                            resourceProvider.getString(
                                R.string.eb_consent2_adprefs_special_purpose_number,
                                specialPurposeVendorList.size.toString()
                            )
                        )
                        // Special-purpose and feature rows always carry a null consent state,
                        // unlike the two purpose sections.
                        itemList += specialPurposeVendorList.map {
                            NordaViaVendorItem(it.id, null, it.name)
                        }
                    }
                    PurposeType.Feature -> {
                        val featureVendorList: List<VendorData> = adPrefsCache.vendorList.filter {
                            purposeData.id in it.features
                        }

                        itemList += NordaViaHeaderItem(
                            resourceProvider.getString(
                                R.string.eb_consent2_adprefs_features_number,
                                featureVendorList.size.toString()
                            )
                        )
                        itemList += featureVendorList.map {
                            NordaViaVendorItem(it.id, null, it.name)
                        }
                    }
                }

                // Rows keep insertion order: name header, description, illustrations, then the
                // vendor section or sections.
                return@withContext itemList
            }
        }
    }
}
