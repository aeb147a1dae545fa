/*
 * Hosts the privacy-settings WebView, wires the WebView's page and error callbacks to the view
 * model, and observes the view model's live data through listener objects. The view model is built
 * from the ScreenFactory. consentDialog is shared with DialogStateListener so that only one error
 * dialog shows at a time.
 */
package privacy.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.consent.lambda.ScreenFactory
import app.extensions.viewBinding
import com.lorrafen.consent2.databinding.EbConsentPrivacySettingsFragmentBinding
import com.lorrafen.cross.logic.puzzle.R
import consent.base.BaseConsentFragment
import app.lifecycle.bridge.LifecycleOwnerAdapter
import app.lifecycle.bridge.LifecycleWrapper
import consent.navigation.ConsentNavigator as Navigator
import systemui.applyStatusBarStyle
import app.ui.ToolbarStyler

internal class PrivacySettingsFragment(
    val useCases: ScreenFactory,
    val navigator: Navigator
) : BaseConsentFragment<PrivacySettingsViewModel>(R.layout.eb_consent_privacy_settings_fragment) {

    /**
     * The factory is whatever useCases returns for this fragment, cast to a
     * ViewModelProvider.Factory. Any other return type makes the cast throw.
     */
    override val viewModel by viewModels<PrivacySettingsViewModel> {
        useCases.invoke(this) as ViewModelProvider.Factory
    }

    internal val binding by viewBinding(EbConsentPrivacySettingsFragmentBinding::bind)

    /**
     * DialogStateListener reads and writes this to avoid opening a second error dialog.
     */
    var consentDialog: AlertDialog? = null

    /**
     * Pauses the WebView together with the fragment.
     */
    override fun onPause() {
        super.onPause()
        binding.webview.onPause()
    }

    /**
     * Resumes the WebView that onPause paused.
     */
    override fun onResume() {
        super.onResume()
        binding.webview.onResume()
    }

    /**
     * JavaScript is turned on below, so the lint warning is suppressed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().applyStatusBarStyle(null)
        // Style toolbar
        binding.toolbar.apply {
            setNavigationOnClickListener(ToolbarNavigationListener(this@PrivacySettingsFragment))
            ToolbarStyler.style(this)
        }
        // Init web
        binding.webview.apply {
            settings.apply {
                // Loads always bypass the cache, so each visit fetches fresh content.
                cacheMode = WebSettings.LOAD_NO_CACHE
                javaScriptEnabled = true
            }
            // Page-finished events, URL handling and load errors are all passed to the view model.
            webViewClient = object : BaseWebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    viewModel.onPageLoaded()
                }

                override fun handleUrl(url: String): Boolean = viewModel.handleUrl(url)

                override fun onLoadError(code: Int) = viewModel.showLoadError(code)
            }
        }
        // Observe data
        viewModel.title.observe(viewLifecycleOwner, TitleListener(this))
        // error has two observers. ErrorListener uses the plain view lifecycle, and
        // DialogStateListener uses the wrapped adapter below.
        viewModel.error.observe(viewLifecycleOwner, ErrorListener(this))
        viewModel.error.observe(
            LifecycleOwnerAdapter(LifecycleWrapper(viewLifecycleOwner)),
            DialogStateListener(this)
        )
        // Request-parameter changes drive the page load through LoadListener, and close events go
        // to UrlListener.
        viewModel.requestParamsState.observe(viewLifecycleOwner, LoadListener(this))
        viewModel.closeEventData.observe(viewLifecycleOwner, UrlListener(this))
    }

    companion object
}
