/*
 * Abstract base fragment for consent request screens. It inflates the layout, binds it through
 * ConsentRequestBindingFactory and sets click listeners in onViewCreated. It then passes each page
 * from the view model's page LiveData to ConsentRequestBinder. It also keeps the scroll indicators
 * in step with the scroll position by attaching the scroll listener in onStart and removing it in
 * onStop.
 */
package app.consent.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import app.extensions.viewBinding
import com.lorrafen.cross.logic.puzzle.R
import consent.base.BaseConsentFragment
import consent.databinding.EbConsentRequestFragmentBinding
import consent.text.LinkSupport
import systemui.applyStatusBarStyle

internal abstract class ConsentRequestFragment :
    BaseConsentFragment<BaseConsentRequestViewModel>() {

    internal val binding: EbConsentRequestFragmentBinding by viewBinding(
        ConsentRequestBindingFactory
    )

    private val scrollListener = ScrollListener(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.eb_consent_request_fragment,
        container,
        false
    )

    override fun onResume() {
        super.onResume()
        requireActivity().applyStatusBarStyle(null)
    }

    override fun onStart() {
        super.onStart()
        binding.scroll.setOnScrollChangeListener(scrollListener)
    }

    override fun onStop() {
        // Ends any nested scroll in progress before the listener is detached.
        binding.scroll.stopNestedScroll()
        binding.scroll.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().applyStatusBarStyle(null)
        with(binding.positiveAction) {
            setOnClickListener(PrimaryActionListener(this@ConsentRequestFragment))
        }

        with(binding.toolbar) {
            setNavigationOnClickListener(NavigationClickListener(this@ConsentRequestFragment))
        }

        binding.message.run {
            isSaveEnabled = false
            movementMethod = LinkSupport.lazyMovement
        }

        // Observing with viewLifecycleOwner ties the observer to the view's lifetime, so pages are
        // only bound while the view exists.
        viewModel.page.observe(
            viewLifecycleOwner,
            ViewModelObserver(ConsentRequestBinder(this))
        )
    }

    internal fun updateScrollIndicators() {

        with(binding) {

            // A direction of -1 checks whether the content can still scroll up, and 1 whether it
            // can scroll down.
            val isScrollableToTop = scroll.canScrollVertically(-1)
            val isScrollableToBottom = scroll.canScrollVertically(1)

            scrollIndicatorUp.isVisible = isScrollableToTop
            scrollIndicatorDown.isVisible = isScrollableToBottom

            // The extra bottom space is shown whenever the content can scroll in either direction,
            // and hidden when everything fits.
            scrollContentBottomExtraSpace.isVisible = isScrollableToTop or isScrollableToBottom
        }
    }

    abstract override val viewModel: BaseConsentRequestViewModel
}
