/*
 * AdNetworkBase takes its protected context from this factory's context.
 */
package networkfactory

import android.content.Context

/** What an ad network's start is made with. */
interface AdNetworkFactory {
    val context: Context
}
