/*
 * Builds the shared PurchaseListener on the first initialize call and starts restoring purchases
 * on the app scope. Every call adds product types, and getInstance reads the same shared instance.
 */
package billing

import android.app.Application
import android.content.Context
import app.purchase.PurchaseListener
import concurrency.scope.CoroutineScopes.appScope
import kotlinx.coroutines.launch

/**
 * Creates the process's one store manager and hands it out.
 */
object PurchaseManager {

    /**
     * The first call creates the manager and reads the owned purchases in the background; every
     * call registers [productTypes] (product id to INAPP or SUBS). [appKey] is the game's store key.
     */
    @Synchronized
    fun initialize(context: Context, appKey: String, productTypes: Map<String, String>): PurchaseListener {
        // The lock keeps concurrent initialize calls from each creating a listener.
        val listener = PurchaseListener.instance
            ?: PurchaseListener(context.applicationContext as Application).also { created ->
                PurchaseListener.instance = created
                // The restore runs in the background, so initialize returns before the owned
                // purchases are read.
                appScope.launch { created.restore() }
            }
        listener.add(productTypes)
        return listener
    }

    /** Throws IllegalStateException before [initialize]. */
    fun getInstance(): PurchaseListener = PurchaseListener.getInstance()
}
