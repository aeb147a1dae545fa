/*
 * Supplies the view model store of a lazily resolved owner, resolving it on first call.
 */
package consent.partner

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val ownerLambda: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = ownerLambda.value.viewModelStore
}
