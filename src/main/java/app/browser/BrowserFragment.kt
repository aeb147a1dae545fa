/*
 * Hosts a WebView that shows config.url and sets view visibility from BrowserViewModel's state.
 * errorState starts at Idle.INITIAL, which makes the observer call loadUrl. The custom web client
 * then sets Idle.LOADED when the page finishes, or reports a failure that showError turns into
 * Error. Reload clicks go through the view model's reload event, which clears the WebView and
 * loads the URL again, and PDF downloads reach openExternal, which updates the same state.
 */
package app.browser

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.config.Config
import consent.base.BaseConsentFragment
import app.extensions.ViewBindingProperty
import app.lifecycle.bridge.slowDownUpdates
import uitext.ResourceProvider
import app.ui.ToolbarStyler
import com.lorrafen.cross.logic.puzzle.R
import consent.binding.ConsentBrowserBinding
import consent.module.ConsentModule
import lanvitec.adapter.LanviTecAdapter
import systemui.applyStatusBarStyle

internal class BrowserFragment(
    private val navigator: LanviTecAdapter,
    private val resourceProvider: ResourceProvider,
    private val config: Config,
) : BaseConsentFragment<BrowserViewModel>(R.layout.eb_consent_browser_fragment) {

    /**
     * Built by BrowserViewModelFactory from config.url and config.title, so url and title stay
     * fixed for the view model's life.
     */
    override val viewModel: BrowserViewModel by viewModels {
        BrowserViewModelFactory(config.url, config.title, navigator, resourceProvider)
    }
    /**
     * Given a WebViewDestroyer, which detaches and destroys binding.e when invoked.
     */
    private val binding by ViewBindingProperty(this, ConsentBrowserBinding::bind, WebViewDestroyer())

    override fun onPause() {
        binding.e.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.e.onResume()
    }

    /**
     * saveState writes the WebView's history into the same bundle that onViewCreated later passes
     * to restoreState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        binding.e.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().applyStatusBarStyle(null)

        binding.d.apply {
            title = viewModel.title
            setNavigationOnClickListener { viewModel.onCloseClick() }
        }.also { ToolbarStyler.style(it) }

        binding.b.d.setOnClickListener {
            viewModel.reload()
        }

        val webView = binding.e
        val webSettings = webView.settings
        // Text zoom is fixed at 100 percent, and scripts may open windows without a user gesture.
        webSettings.textZoom = 100
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        savedInstanceState?.let { webView.restoreState(it) }

        lateinit var webClient: BrowserWebClient
        webClient = object : BrowserWebClient() {
            override fun report(errorType: BrowserErrorType) {
                viewModel.showError(errorType)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val errorState = viewModel.errorState
                // A finished load shows the page only when no Error is set, so an error set
                // during loading stays on screen.
                if (errorState.value !is BrowserState.Error) {
                    errorState.value = BrowserState.Idle.LOADED
                    return
                }
                // Error should be shown if broken by error
                ConsentModule.logger.d {
                    "BrowserViewModel can't change state: browser finished load url with error"
                }
            }
        }
        webView.webViewClient = webClient
        webView.setDownloadListener(PdfDownloadListener(this))

        // errorStateView is the same LiveData as errorState and passes through slowDownUpdates
        // before being observed. Because the first matching flag wins, INITIAL, which sets only
        // isContent, triggers loadUrl, while LOADED sets no flag and falls to the else branch.
        viewModel.errorStateView.slowDownUpdates(lifecycleScope)
            .observe(viewLifecycleOwner, FunctionObserver<BrowserState> { state ->
                when {
                    state.isLoading -> {
                        binding.d.title = viewModel.title
                        // LOADING has isError false, so this hides b; a state with both flags set
                        // would keep b visible next to c.
                        binding.b.root.isVisible = state.isError
                        binding.c.isVisible = true
                        binding.e.isInvisible = true
                    }
                    state.isError -> {
                        binding.b.root.isVisible = true
                        // Error has isReloading false, so b.e hides while b.c and b.d show;
                        // ErrorReloading flips all three.
                        binding.b.e.isVisible = state.isReloading
                        binding.b.d.isVisible = !state.isReloading
                        binding.b.c.isVisible = !state.isReloading
                        binding.c.isVisible = false
                        binding.e.isInvisible = true

                        // Both error classes implement ErrorInfo, so the message from showError
                        // lands in b.c.
                        if (state is BrowserState.ErrorInfo) {
                            binding.b.c.text = state.errorMessage
                        }
                    }
                    state.isContent -> {
                        binding.d.title = viewModel.title
                        // LiveData hands its current value to a new observer once the view starts,
                        // so INITIAL loads the URL right after view creation.
                        binding.e.loadUrl(viewModel.url)
                    }
                    // A loaded page: the WebView shows, the progress and error views hide.
                    else -> {
                        binding.b.root.isVisible = false
                        binding.c.isVisible = false
                        binding.e.isInvisible = false
                    }
                }
            })

        // Fired by viewModel.reload after a click on b.d; clearView loads about:blank before the
        // real URL is requested.
        viewModel.reloadEventsView.observe(viewLifecycleOwner, FunctionObserver<Unit> {
            binding.e.clearView()
            binding.e.loadUrl(viewModel.url)
        })
    }

    /**
     * Drops back history, form data and the cache, including disk files, then loads a blank page.
     */
    private fun WebView.clearView() {
        clearHistory()
        clearFormData()
        clearCache(true)
        loadUrl("about:blank")
    }

    internal fun openExternal(url: String) {
        // runCatching turns any exception from startActivity, such as no app handling the URI,
        // into a failure result instead of a crash.
        val externalLinkResult = runCatching {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        if (externalLinkResult.isSuccess) {
            val errorState = viewModel.errorState
            // An ErrorInfo state is rewritten as a plain Error with the same type and message, so
            // ErrorReloading loses its reloading flag; any other state becomes LOADING.
            errorState.value = when (val state = errorState.value) {
                is BrowserState.ErrorInfo -> BrowserState.Error(
                    state.errorType, state.errorMessage
                )
                else -> BrowserState.Loading.LOADING
            }
        }

        if (externalLinkResult.isFailure) {
            // NO_EXTERNAL_APP_FOUND is not CONNECTION_ERROR, so showError picks the second message
            // id.
            viewModel.showError(BrowserErrorType.NO_EXTERNAL_APP_FOUND)
        }
    }

}
