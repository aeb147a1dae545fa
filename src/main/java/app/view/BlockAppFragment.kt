/*
 * Shows a blocking screen with this app's own icon and a close button that finishes the host
 * activity. Its view model comes from the factory supplied by the ConsentStateLambda passed to the
 * constructor. Each resume launches a ScheduleAppStopCoroutine in lifecycleScope, and each stop
 * asks the view model to request consent.
 */
package app.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.consent.lambda.ConsentStateLambda
import app.extensions.viewBinding
import app.stop.ScheduleAppStopCoroutine
import consent.base.BaseConsentFragment
import com.lorrafen.consent2.databinding.EbConsentBlockAppFragmentBinding
import com.lorrafen.cross.logic.puzzle.R
import kotlinx.coroutines.launch
import systemui.applyStatusBarStyle

internal class BlockAppFragment(private val config: ConsentStateLambda) : BaseConsentFragment<BlockAppViewModel>(
    R.layout.eb_consent_block_app_fragment
) {

    /**
     * Created lazily on first access with the factory from config and kept for this fragment's
     * lifetime.
     */
    private val blockAppViewModel: BlockAppViewModel by viewModels { config.blockAppViewModelFactory() }

    /**
     * Hands BaseConsentFragment the same instance held by the delegate above.
     */
    override val viewModel get() = blockAppViewModel

    private val binding by viewBinding(EbConsentBlockAppFragmentBinding::bind)

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // Each resume schedules a fresh app stop; the two true flags are passed as they stand
            // and their meaning sits in ScheduleAppStopCoroutine.
            with(ScheduleAppStopCoroutine(requireActivity(), true, true)) { invoke() }
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs after super.onStop, so every time the screen leaves the foreground the view model
        // re-checks whether a stop is needed.
        blockAppViewModel.requestConsent()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().applyStatusBarStyle(null)

        try {
            // Looks up the icon of this app's own package; any failure is swallowed, so the image
            // view keeps its layout default.
            val appIcon = requireContext().let { it.packageManager.getApplicationIcon(it.packageName) }
            binding.appIcon.setImageDrawable(appIcon)
        } catch (ignore: Throwable) {
        }

        // Finishes the whole host activity, not just this fragment.
        binding.closeButton.setOnClickListener { requireActivity().finish() }
    }

    companion object

}
