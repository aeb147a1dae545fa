/*
 * Detaches the binding's WebView from its parent, then destroys it; BrowserFragment passes it to
 * ViewBindingProperty.
 */
package app.browser

import app.extensions.removeFromParent
import consent.binding.ConsentBrowserBinding

internal class WebViewDestroyer : (ConsentBrowserBinding) -> Unit {
    override fun invoke(binding: ConsentBrowserBinding) {
        val webView = binding.e
        webView.removeFromParent()
        webView.destroy()
    }
}
