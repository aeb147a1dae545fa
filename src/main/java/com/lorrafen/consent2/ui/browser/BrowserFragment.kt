/*
 * Shows a WebView page whose URL and title come from the fragment arguments, while
 * BrowserViewModel holds the load state. onViewCreated sets up the toolbar, the retry button and
 * the WebView. It routes page errors and page finishes from the WebView client into the view
 * model, and it observes viewState. renderView toggles the WebView, the progress bar and the error
 * panel from the state's flags, and starts a load whenever the state is LoadingState. A back press
 * uses the WebView history before it reaches the view model.
 */
package com.lorrafen.consent2.ui.browser

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.lorrafen.consent2.databinding.EbConsentBrowserFragmentBinding
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import com.unity3d.player.R
import ba.k as ViewBindings
import ba.l_2 as WebViewUtils
import g9.a_2 as ActivityUtils
import g9.g_2 as ResourceProvider
import u8.a_2 as OnBackPressedListener
import app.browser.BrowserErrorType
import v8.e_2 as BrowserViewState
import v8.e_2.a_2 as ErrorState
import v8.e_2.c_2 as LoadingState
import v8.f as ErrorAwareWebViewClient
import w8.a_2 as BrowserNavigator

internal class BrowserFragment(
    private val navigator: BrowserNavigator,
    private val resourceProvider: ResourceProvider
) : BaseConsentFragment<BrowserViewModel>(R.layout.eb_consent_browser_fragment), OnBackPressedListener {

    companion object

    private val binding: EbConsentBrowserFragmentBinding by ViewBindings.k(this, EbConsentBrowserFragmentBinding::bind)
    private var webView: WebView? = null

    /**
     * Missing KEY_URL or KEY_TITLE values become empty strings. requireArguments throws if the
     * fragment has no arguments bundle at all.
     */
    override val viewModel by viewModels<BrowserViewModel> {
        BrowserViewModelFactory(
            url = requireArguments().getString("KEY_URL").orEmpty(),
            screenTitle = requireArguments().getString("KEY_TITLE").orEmpty(),
            navigator = navigator,
            resourceProvider
        )
    }

    private fun renderView(state: BrowserViewState) {
        with(binding) {
            webview.isInvisible = state.a
            progressBar.isVisible = state.c
            errorContent.errorContainer.isVisible = state.b
            if (state is ErrorState) {
                errorContent.errorMessage.text = state.d
            }
            // Every LoadingState emission reloads viewModel.url. The initial state therefore
            // starts the first load, and retry, which sets LoadingState again, reloads the page.
            if (state is LoadingState) {
                webview.loadUrl(viewModel.url)
            }
        }
    }

    /**
     * Walks back through the page history first. Only when there is no history does the view model
     * handle the back press.
     */
    override fun onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
        } else {
            viewModel.onBackPressed()
        }
    }

    /**
     * Uses the separately kept webView reference, which is null if onViewCreated never ran. It is
     * cleared afterwards so the destroyed WebView is not touched again.
     */
    override fun onDestroyView() {
        webView?.apply {
            WebViewUtils.c(this, true)
            destroy()
        }
        webView = null
        super.onDestroyView()
    }

    /**
     * Pauses the WebView before the fragment's own pause, and onResume resumes it after the
     * fragment's own resume.
     */
    override fun onPause() {
        binding.webview.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webview.onResume()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ActivityUtils.b(requireActivity(), null)

        with(binding) {
            toolbar.apply {
                title = viewModel.screenTitle
                setNavigationOnClickListener { viewModel.onNavigationClick() }
            }
            errorContent.retryAction.setOnClickListener { viewModel.onRetryClicked() }
            webview.apply {
                settings.apply {
                    textZoom = 100
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                }

                // Both callbacks only forward to the view model, which decides whether a finished
                // page may replace an error state.
                webViewClient = object : ErrorAwareWebViewClient() {
                    override fun a(errorType: BrowserErrorType) {
                        viewModel.onError(errorType)
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        viewModel.onPageFinished()
                    }
                }
            }
            webView = webview
            // Observing with viewLifecycleOwner stops rendering once the view is destroyed, and a
            // recreated view observes again and gets the current state.
            viewModel.viewState.observe(viewLifecycleOwner) { renderView(it) }
        }
    }
}
