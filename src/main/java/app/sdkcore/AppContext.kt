/*
 * Pairs an Android Context with a name string; both are read-only.
 */
package app.sdkcore

import android.content.Context

class AppContext(
    val context: Context,
    val name: String
)
