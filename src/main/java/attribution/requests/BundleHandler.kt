/*
 * Contract for a suspending handler that processes an Android Bundle.
 */
package attribution.requests

import android.os.Bundle

interface BundleHandler {
    suspend fun handle(bundle: Bundle)
}
