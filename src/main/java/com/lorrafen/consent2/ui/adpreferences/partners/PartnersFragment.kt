/*
 * Shows the partner list screen. The view model, built from the factory passed to the constructor,
 * supplies item lists through itemsLiveData, and the fragment hands each list to a PartnerAdapter
 * that shares that view model. The enter transition is held back in onViewCreated and only started
 * after the first list arrives, by a runnable posted to the list view. Debuggable builds also get
 * a menu and a search field, and menu clicks are forwarded to the view model.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import consent.base.BaseConsentFragment
import com.lorrafen.cross.logic.puzzle.R
import consent.adprefs.SectionDividerDecoration
import app.extensions.isDebuggable
import app.extensions.viewBinding
import consent.adprefs.ListItem
import consent.partner.PartnerAdapter
import consent.partner.PartnerSearchListener
import consent.partner.PartnersBindingFactory
import pj.PartnersViewModel
import consent.partner.PartnersViewModelFactory
import systemui.applyStatusBarStyle
import app.ui.ToolbarStyler

internal class PartnersFragment(
    private val args: PartnersViewModelFactory
) : BaseConsentFragment<PartnersViewModel>(R.layout.eb_consent_partners_fragment) {

    /**
     * viewModels scopes the view model to this fragment and builds it with args as the factory, so
     * the constructor argument decides how PartnersViewModel is created.
     */
    override val viewModel: PartnersViewModel by viewModels { args }
    private val binding by viewBinding(PartnersBindingFactory.binder)

    private lateinit var listAdapter: PartnerAdapter
    /**
     * Stays false until StartTransitionRunner has run, and onItemsChanged posts a runner for every
     * list that arrives while it is false.
     */
    private var enterTransitionReady: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with startPostponedEnterTransition in StartTransitionRunner, because without that
        // call the enter transition would stay held.
        postponeEnterTransition()
        enterTransitionReady = false

        binding.d.apply {
            setTitle(R.string.bices_our_partners2)
            setNavigationOnClickListener { activity?.onBackPressed() }

            // The menu and search hookup below only happen when the context reports a debuggable
            // build; otherwise binding.c keeps the visibility set by the layout.
            if (context.isDebuggable()) {
                inflateMenu(R.menu.eb_consent_debug_partners_menu)
                setOnMenuItemClickListener { menuItem ->
                    viewModel.onMenuItemClicked(menuItem)
                    // Returning true marks every clicked menu item as handled here.
                    true
                }

                binding.c.apply {
                    visibility = View.VISIBLE
                    setOnQueryTextListener(PartnerSearchListener(this@PartnersFragment))
                }
            }

            ToolbarStyler.style(this)
        }

        // listAdapter is lateinit, so onItemsChanged must not run before this line, and the
        // observer is registered below it for that reason.
        listAdapter = PartnerAdapter(viewModel)

        binding.b.apply {
            // Maximum number of recycled views kept per item view type
            setRecycledViewPool(
                RecyclerView.RecycledViewPool().also { pool ->
                    pool.setMaxRecycledViews(1, 1)
                    pool.setMaxRecycledViews(2, 1)
                    pool.setMaxRecycledViews(3, 15)
                    pool.setMaxRecycledViews(4, 2)
                    pool.setMaxRecycledViews(5, 15)
                    pool.setMaxRecycledViews(6, 1)
                    pool.setMaxRecycledViews(7, 10)
                    pool.setMaxRecycledViews(8, 2)
                    pool.setMaxRecycledViews(9, 15)
                }
            )
            adapter = listAdapter
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {}
            // Receives the odd ids 1, 3, 5, 7 and 9, the same values used as view-type keys in the
            // recycled pool above.
            addItemDecoration(
                SectionDividerDecoration(
                    context = context,
                    selectedIds = setOf(1, 3, 5, 7, 9)
                )
            )
            // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
            // full relayout for each submitted list.
            setHasFixedSize(true)

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Registered last, after the adapter is attached. LiveData delivers its current value to a
        // new active observer, so a list the view model already holds also reaches onItemsChanged,
        // and viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.itemsLiveData.observe(viewLifecycleOwner, ::onItemsChanged)
    }

    private fun onItemsChanged(items: List<ListItem>) {
        if (!enterTransitionReady) {
            // Posting defers the transition start until after submitList below has run, so the
            // transition begins with the list already handed to the adapter.
            binding.b.post(
                StartTransitionRunner(
                    layout = binding.root,
                    fragment = this
                )
            )
        }

        listAdapter.submitList(items)
    }

    // Starts the postponed enter transition and applies the status bar style
    private class StartTransitionRunner(
        layout: ConstraintLayout,
        private val fragment: PartnersFragment
    ) : Runnable {
        private val layout: View = layout

        override fun run() {
            fragment.startPostponedEnterTransition()

            // requireActivity throws if the fragment is no longer attached by the time the posted
            // runnable runs.
            val activity = fragment.requireActivity()
            activity.applyStatusBarStyle(null)
            // Set last, so any lists that arrive before this runnable executes still post their
            // own runners.
            fragment.enterTransitionReady = true
        }
    }
}
