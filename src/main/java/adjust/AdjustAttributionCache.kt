/*
 * Keeps Adjust attribution data in its own preferences file, wrapped by DoubleLifetimeStorage on
 * the analytics scope. It exposes the current network, campaign and cost beside pending new
 * values, plus a first-session flag that defaults to true and a first-init int.
 */
package adjust

import android.content.Context
import app.extensions.getPrefs
import preferences.DoubleLifetimeStorage
import scope.AnalyticsScope

internal class AdjustAttributionCache(context: Context) {

    private val storage = DoubleLifetimeStorage(
        storage = context.getPrefs(name = "com.lorrafen.analytics.ADJUST_ATTRIBUTION_CACHE"),
        scope = AnalyticsScope.scope
    )

    val firstSession = storage.getBoolean("firstSession", true)

    val firstAdjustInitSession = storage.getInt("firstAdjustInitSession")

    val network = storage.getString("network")
    val campaign = storage.getString("campaign")
    val costAmount = storage.getDouble("costAmount")

    val newNetwork = storage.getString("newNetwork")
    val newCampaign = storage.getString("newCampaign")
    val newCostAmount = storage.getDouble("newCostAmount")
}
