/*
 * Resolves the lazy owner on first call and returns its view model store on every invocation.
 */
package app.consent.purposes

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreLambda(private val ownerLambda: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerLambda.value.viewModelStore
    }
}
