/*
 * Screen that lists purpose details in a RecyclerView fed by NordaViaViewModel. onViewCreated
 * styles the status bar and toolbar, attaches a NordaViaAdapter holding an empty list, then
 * replaces the adapter's whole list each time the view model's items change. The view model comes
 * from the factory that args builds for this fragment.
 */
package nordavia

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.consent.lambda.PurposeDataLambda
import app.extensions.viewBinding
import com.lorrafen.cross.logic.puzzle.R
import consent.adprefs.SectionDividerDecoration
import consent.databinding.PurposeLearnMoreFragmentBinding
import app.ui.ToolbarStyler
import consent.base.BaseConsentFragment
import systemui.applyStatusBarStyle

/**
 * Display purpose title, description and vendors that use current purpose
 */
internal class PurposeFragment(
    private val args: PurposeDataLambda
) : BaseConsentFragment<NordaViaViewModel>(R.layout.eb_consent_purpose_learn_more_fragment) {

    override val viewModel: NordaViaViewModel by viewModels { args(this) }

    private val binding: PurposeLearnMoreFragmentBinding by viewBinding(FragmentBinder.BINDER)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().applyStatusBarStyle(null)

        binding.run {
            toolbar.setNavigationOnClickListener(this@PurposeFragment::onToolbarLeftIconClicked)
            ToolbarStyler.style(toolbar)

            // An empty list is set first because items is lateinit and the RecyclerView may call
            // getItemCount before the first update arrives.
            val adapter = NordaViaAdapter().apply {
                items = listOf()
            }

            recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext())
                this.adapter = adapter
                // The set holds 3, the view type of vendor rows.
                addItemDecoration(
                    SectionDividerDecoration(
                        context,
                        setOf(3)
                    )
                )
            }

            // viewLifecycleOwner ties updates to the view's lifetime, and notifyDataSetChanged
            // redraws every row on each change.
            viewModel.items.observe(viewLifecycleOwner) { items ->
                adapter.items = items
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object
}
