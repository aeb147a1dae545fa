/*
 * Hosts the ad-preferences screen. It builds PartnersViewModel through its own factory, places an
 * AdPrefsAdapter in the recycler, and observes the view model's live data to update the list, an
 * error message, the header and a progress bar. Actions from the toolbar, the footer buttons and
 * the header button all go to the view model, which owns the list state. Loading starts only when
 * the view model has no items yet, so a recreated view reuses the rows already built.
 */
package app.consent.purposes

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import consent.base.BaseConsentFragment
import com.lorrafen.cross.logic.puzzle.R
import consent.adprefs.SectionDividerDecoration
import databinding.EbConsentAdPrefsFragmentBinding
import app.extensions.viewBinding
import consent.navigation.ConsentNavigator
import consent.adprefs.AdPrefsCache
import consent3.GdprEvents
import systemui.applyStatusBarStyle
import app.ui.ToolbarStyler
import consent4.ConsentManager2
import uitext.ResourceProvider
import vendorlist.VendorListLoader

/**
 * The constructor dependencies are only passed on to the view model. Because the constructor takes
 * arguments, whatever creates this fragment must supply them, as a FragmentFactory would.
 */
internal class AdsPreferencesFragment(
    private val navigator: ConsentNavigator,
    private val adPrefsCache: AdPrefsCache,
    private val tracker: GdprEvents,
    private val consentManager: ConsentManager2,
    private val vendorListLoader: VendorListLoader,
) :
    BaseConsentFragment<PartnersViewModel>(R.layout.eb_consent_ad_prefs_fragment) {

    /**
     * A custom factory is needed because PartnersViewModel takes the navigator, the cache and the
     * tracker in its constructor, which the default factory cannot supply.
     */
    override val viewModel by viewModels<PartnersViewModel> {
        // create ignores modelClass and always returns a PartnersViewModel, so this factory serves
        // only this view model. requireContext is read when create runs, which viewModels does
        // lazily on first access.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PartnersViewModel(
                    navigator, adPrefsCache, tracker, consentManager, vendorListLoader, ResourceProvider(requireContext())
                ) as T
            }
        }
    }

    private val binding: EbConsentAdPrefsFragmentBinding by viewBinding(EbConsentAdPrefsFragmentBinding::bind)

    /**
     * Assigned in onViewCreated before subscribe, so the list observer always finds it
     * initialized.
     */
    private lateinit var listAdapter: AdPrefsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().applyStatusBarStyle(null)
        with(binding.toolbar) {
            setTitle(2131951878)
            setNavigationOnClickListener {
                viewModel.close()
            }
            ToolbarStyler.style(this)
        }

        listAdapter = AdPrefsAdapter(viewModel)
        with(binding.recycler) {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The decoration gets the five item types that divide sections; description, label and
            // footer rows are left out of the set.
            addItemDecoration(
                SectionDividerDecoration(
                    context,
                    setOf(
                        AdPrefsAdapter.TYPE_SELECT_ALL,
                        AdPrefsAdapter.TYPE_PURPOSE,
                        AdPrefsAdapter.TYPE_PURPOSE_GROUP,
                        AdPrefsAdapter.TYPE_SPECIAL_PURPOSE,
                        AdPrefsAdapter.TYPE_FEATURE
                    )
                )
            )
            // setHasFixedSize lets content changes skip a relayout of the recycler itself. Change
            // animations are off so rebinding a toggled row does not crossfade.
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        subscribe()

        binding.footer.consent.setOnClickListener {
            viewModel.openVendorList()
        }
        binding.footer.purposes.setOnClickListener {
            viewModel.onPurposeClicked(it)
        }
        binding.footer.save.setOnClickListener {
            viewModel.save()
        }
        // The list is loaded once per view model; a recreated view shows the rows already built.
        if (viewModel.items.isEmpty()) {
            viewModel.load()
        }
    }

    private fun subscribe() {
        // Observers are tied to viewLifecycleOwner, so they stop with this view and are registered
        // again when a new view is created.
        viewModel.itemsLiveData.observe(viewLifecycleOwner, Observer {
            listAdapter.submitList(it)
        })
        // A non-null status replaces the list with its message; null brings the list back and
        // hides the message.
        viewModel.status.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                binding.message.text = it.message
                binding.message.isVisible = true
                binding.recycler.isVisible = false
            } else {
                binding.message.isVisible = false
                binding.recycler.isVisible = true
            }
        })
        viewModel.header.observe(viewLifecycleOwner, Observer {
            binding.header.title.text = it.title
            binding.header.description.text = it.description
            binding.header.button.text = it.button
            // The header button handler is attached again on each header emission and passes the
            // clicked view to the view model.
            binding.header.button.setOnClickListener(viewModel::onGoogleSettingsClicked)
        })
        // The progress bar is shown only while the sync state is Syncing.
        viewModel.sync.observe(viewLifecycleOwner, Observer { syncState ->
            binding.pb.isVisible = when (syncState) {
                is SyncState.Syncing -> true
                else -> false
            }
        })
    }

    companion object
}
