/*
 * Type 0 forwards a click to the content handler of CloseableContainer. Other types log a deselect
 * for the view model's header item. If the cache has changes, they post Header as the consent
 * result, but only while the model is pending. With no changes, they discard the model's state.
 */
package net.pubnative.lite.sdk.views

import android.view.View
import app.consent.purposes.AdPrefsHeaderData
import app.consent.purposes.AdsPreferencesFragment
import app.consent.purposes.AdsPreferencesViewModel
import consent.adprefs.ItemKind

class PurposeClickHandler(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                CloseableContainer.onContentClick(target as CloseableContainer, view)
            }

            else -> {
                val model: AdsPreferencesViewModel = (target as AdsPreferencesFragment).viewModel
                // This throws if no item is an AdPrefsHeaderData.
                val partnerData = model.items.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
                model.eventLogger.logDeselected(partnerData.headerId)
                if (model.adPrefsCache.hasChanges()) {
                    if (model.pending) {
                        model.consentResult.postValue(ItemKind.Header)
                    }
                } else {
                    model.discard()
                }
            }
        }
    }
}
