/*
 * Exposes the supplied fragment as a ViewModelStoreOwner, calling the supplier on each invocation.
 */
package consent.partner

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerSupplier(private val provider: FragmentSupplier) : () -> ViewModelStoreOwner {
    override fun invoke() = provider.invoke()
}
