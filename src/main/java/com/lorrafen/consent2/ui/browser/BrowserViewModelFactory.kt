/*
 * Creates BrowserViewModel with the URL, title, navigator and resource provider fixed at
 * construction, using a plain factory without saved state. It throws IllegalArgumentException for
 * any class that BrowserViewModel cannot be assigned to.
 */
package com.lorrafen.consent2.ui.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import g9.g_2 as ResourceProvider
import w8.a_2 as BrowserNavigator

internal class BrowserViewModelFactory(
    private val url: String,
    private val screenTitle: String,
    private val navigator: BrowserNavigator,
    private val resourceProvider: ResourceProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(BrowserViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        return BrowserViewModel(url, screenTitle, navigator, resourceProvider) as T
    }
}
