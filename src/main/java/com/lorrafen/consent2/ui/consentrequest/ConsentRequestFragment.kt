/*
 * Renders the consent dialog for whichever ConsentPage the view model publishes, and sends every
 * tap and back press back to the view model. onViewCreated wires the buttons and observes the page
 * LiveData. Each emission runs renderView, which sets texts and visibilities, moves the popup,
 * refreshes the scroll indicators and animates every page after the first. The scroll listener
 * exists only between onStart and onStop.
 */
package com.lorrafen.consent2.ui.consentrequest

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.databinding.EbConsentRequestFragmentBinding
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import com.lorrafen.extensions.viewBinding
import com.unity3d.player.R
import g9.applyInsets
import g9.setOnLinkClickListener
import g9.updateWindow
import u8.BackPressHandler
import z8.ConsentPage

class ConsentRequestFragment(
    private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory
) : BaseConsentFragment<ConsentRequestViewModel>(), BackPressHandler {

    private val binding: EbConsentRequestFragmentBinding by viewBinding(EbConsentRequestFragmentBinding::bind)

    override val viewModel: ConsentRequestViewModel by viewModels {
        viewModelFactoryProducer(this)
    }

    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> updateScrollIndicators() }

    /**
     * Cleared by the first renderView call, so the first page appears without animation and only
     * later page changes animate.
     */
    private var firstRender = true
    private fun animatePageTransition(page: ConsentPage) {
        // Options and Terms slide in and Request slides out. So going from Request to Options
        // slides in, and going back from Options to Request slides out.
        val animation = when (page) {
            is ConsentPage.Options, is ConsentPage.Terms ->
                AnimationUtils.loadAnimation(requireContext(), R.anim.eb_consent_slide_in)
            is ConsentPage.Request ->
                AnimationUtils.loadAnimation(requireContext(), R.anim.eb_consent_slide_out)
        }
        binding.content.message.startAnimation(animation)
        binding.content.scrollContent.startAnimation(animation)
        binding.content.messageAction.startAnimation(animation)
    }

    private fun renderView(page: ConsentPage) {
        // A page with no title gets empty text and a hidden title view.
        binding.content.title.text = page.titleResId?.let { getString(it) }.orEmpty()
        binding.content.title.isVisible = page.titleResId != null

        binding.content.positiveAction.text = getString(page.positiveActionResId)
        // Pages that show navigation hide the positive button and its bar and show the navigation
        // bar instead, so the two bars are never visible together.
        binding.content.positiveAction.isVisible = !page.showsNavigation
        binding.content.navigationBar.isVisible = page.showsNavigation
        binding.content.buttonBar.isVisible = !page.showsNavigation

        // getText keeps the resource's styled spans, which getString would drop. Clicked links
        // pass their string to actionClicked, which decides what it means.
        binding.content.message.text = SpannableStringBuilder(getText(page.messageResId))
        binding.content.message.setOnLinkClickListener {
            viewModel.actionClicked(it)
        }

        binding.content.messageAction.isVisible = page.actionResId != null
        binding.content.messageAction.text = page.actionResId?.let { getString(it) }.orEmpty()
        binding.content.messageAction.setOnClickListener {
            viewModel.messageActionClicked()
        }

        // Scroll ability depends on measured sizes. So the indicators are computed now only if
        // scrollContent already has a valid layout; otherwise they wait for the next layout pass.
        if (ViewCompat.isLaidOut(binding.content.scrollContent) && !binding.content.scrollContent.isLayoutRequested) {
            updateScrollIndicators()
        } else {
            binding.content.scrollContent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself so it fires once per render, not on every later
                    // layout.
                    v.removeOnLayoutChangeListener(this)
                    updateScrollIndicators()
                }
            })
        }

        with(binding.content.popupContent) {
            // The vertical bias comes from a float dimension resource, with one value for Options
            // and another for all other pages. Assigning layoutParams back makes the new bias take
            // effect.
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            val biasValue = TypedValue()
            context.resources.getValue(
                if (page is ConsentPage.Options) {
                    R.dimen.eb_consent_EasyKit_content_verticalBias_options
                } else {
                    R.dimen.eb_consent_EasyKit_content_verticalBias_default
                }, biasValue, true
            )
            layoutParams.verticalBias = biasValue.float
            this.layoutParams = layoutParams
        }

        if (firstRender) {
            firstRender = false
        } else {
            animatePageTransition(page)
        }
    }

    private fun updateScrollIndicators() {
        // -1 checks for content above and 1 for content below, so each arrow shows only when there
        // is more content in that direction.
        val canScrollUp = binding.content.scroll.canScrollVertically(-1)
        binding.content.scrollIndicatorUp.isVisible = canScrollUp

        val canScrollDown = binding.content.scroll.canScrollVertically(1)
        binding.content.scrollIndicatorDown.isVisible = canScrollDown

        val canScroll = canScrollUp || canScrollDown
        binding.content.scrollContentBottomExtraSpace.isVisible = canScroll
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated through the consent alert theme with no parent, so its styling comes from that
        // theme.
        val themedContext = ContextThemeWrapper(context, R.style.eb_consent_ConsentAlert)
        return LayoutInflater.from(themedContext).inflate(
            R.layout.eb_consent_request_fragment,
            null,
            false
        )
    }

    override fun onResume() {
        super.onResume()
        requireActivity().updateWindow()
    }

    override fun onStart() {
        super.onStart()
        binding.content.scroll.setOnScrollChangeListener(scrollListener)
    }

    override fun onStop() {
        // The null cast selects NestedScrollView's overload, because View also declares a
        // setOnScrollChangeListener with its own listener type.
        binding.content.scroll.stopNestedScroll()
        binding.content.scroll.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().applyInsets(null)
        binding.content.positiveAction.setOnClickListener {
            viewModel.positiveActionClicked()
        }
        binding.content.backButton.setOnClickListener {
            viewModel.onBackPressed()
        }
        // The message view saves no state of its own, so after recreation its text comes only from
        // the observed page.
        binding.content.message.isSaveEnabled = false
        binding.content.message.movementMethod = LinkMovementMethod.getInstance()

        // LiveData delivers the latest page to a new observer, so a recreated view renders the
        // current page at once.
        viewModel.consentPage.observe(viewLifecycleOwner) { page ->
            renderView(page)
        }
    }

    /**
     * The system back press runs the same view model logic as the on-screen back button.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

}
