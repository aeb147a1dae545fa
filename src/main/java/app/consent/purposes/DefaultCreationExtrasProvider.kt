/*
 * Supplies the creation extras of a lazily resolved view model store owner, or empty extras when
 * that owner has no default factory.
 */
package app.consent.purposes

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class DefaultCreationExtrasProvider(private val ownerLambda: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return (ownerLambda.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
