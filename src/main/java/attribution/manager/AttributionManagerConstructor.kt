/*
 * Supplies a plain function that builds an AttributionManager from a Context.
 */
package attribution.manager

import android.content.Context

internal object AttributionManagerConstructor : (Context) -> AttributionManager {

    override fun invoke(context: Context): AttributionManager {
        return AttributionManager(context)
    }
}
