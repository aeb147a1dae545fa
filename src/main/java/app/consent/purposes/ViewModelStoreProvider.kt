/*
 * Exposes the fragment from an OwnerProvider as a ViewModelStoreOwner on each call.
 */
package app.consent.purposes

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val ownerProvider: OwnerProvider) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider()
    }
}
