/*
 * Bundles the context and connection manager that VendorListFetcher uses for requests.
 */
package vendorlist

import android.content.Context
import connection.ConnectionManager

internal class RequestContext(val context: Context, val connectionManager: ConnectionManager)
