package app.consent.purposes

import android.view.View
import androidx.lifecycle.MutableLiveData
import consent.adprefs.AdPrefsCache
import consent.adprefs.Expandable
import consent3.GdprEvents
import consent.adprefs.ListItem
import consent.navigation.ConsentNavigator
import viewmodel.BaseViewModel

/**
 * Holds the ad preferences list: the rows, the message that replaces the list, the header card
 * texts and the sync state the progress bar follows.
 */
internal class PartnersViewModel(
    navigator: ConsentNavigator,
    /** The flow's ad preferences cache: the purposes' choices the switches and select-all set. */
    val adPrefsCache: AdPrefsCache,
    val tracker: GdprEvents,
) : BaseViewModel<ConsentNavigator>(navigator) {

    /** The rows as last built; listeners change them in place and then call [notifyChanged]. */
    var items: List<ListItem> = emptyList()

    val itemsLiveData = MutableLiveData<List<ListItem>>()

    /** A load error whose message replaces the list; null shows the list. */
    val status = MutableLiveData<Throwable?>()

    val header = MutableLiveData<Header>()

    val sync = MutableLiveData<SyncState>(SyncState.Done)

    class Header(val title: String, val description: String, val button: String)

    fun notifyChanged() {
        itemsLiveData.value = items.toList()
    }

    override fun close() {
        navigator.goBack()
    }

    fun openVendorList() {
        navigator.openPartners()
    }

    /** A row carries its bound item as the view tag; clicking it expands or collapses the row. */
    fun onPurposeClicked(view: View) {
        toggleExpanded(view.tag as? Expandable ?: return)
    }

    fun toggleExpanded(item: Expandable) {
        item.isExpanded = !item.isExpanded
        notifyChanged()
    }

    /** A purpose row's switch: flips the purpose's choice from its own state. */
    fun toggleVendor(item: PurposeItemData) {
        item.checked = !item.checked
        notifyChanged()
    }

    fun onGoogleSettingsClicked(view: View) {
        openVendorList()
    }
}
