/*
 * Keeps impression and cache error counters for each campaign in a private preference file. Keys
 * are built from a prefix and the campaign id. Each increment reads the stored value and writes it
 * back plus one. The impression increment also stamps one last-impression time that all campaigns
 * share.
 */
package lanvitec.event

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Stores the cross-promo impressions (a count per campaign and the time of the last one) and the
 * failed attempts to cache each campaign, in the module's preferences (also the selectors' stored
 * impression maps).
 */
class AdEventTracker(context: Context) {
    /**
     * Every counter lives in this one file; the count_, errors_ and last_impression prefixes give
     * each campaign its own keys.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("lanvitec_events", Context.MODE_PRIVATE)
    val sharedPreferences: SharedPreferences get() = prefs
    val gson = Gson()

    fun getImpressionCount(campaignId: String): Int = prefs.getInt("count_$campaignId", 0)

    fun count(campaignId: String): Int = getImpressionCount(campaignId)

    fun getCount(campaignId: String): Int = getImpressionCount(campaignId)

    /** Seconds since the epoch of the last impression, 0 before any. */
    fun getLastImpression(): Int = prefs.getInt("last_impression", 0)

    /**
     * Bumps the campaign's count and overwrites the shared last-impression time. For example,
     * count 2 becomes 3 and the time becomes the current epoch seconds. apply writes the change in
     * the background.
     */
    fun incrementCount(campaignId: String) {
        prefs.edit()
            .putInt("count_$campaignId", getImpressionCount(campaignId) + 1)
            .putInt("last_impression", (System.currentTimeMillis() / 1000).toInt())
            .apply()
    }

    /** Failed attempts to cache a campaign. */
    fun getErrors(campaignId: String): Int = prefs.getInt("errors_$campaignId", 0)

    /** The cache error count of a campaign, which the skip threshold is applied to. */
    fun countForCampaign(campaignId: String): Int = getErrors(campaignId)

    fun incrementErrors(campaignId: String) {
        prefs.edit().putInt("errors_$campaignId", getErrors(campaignId) + 1).apply()
    }

    /**
     * Removes the key rather than writing zero, so getErrors falls back to its default of 0.
     */
    fun resetErrors(campaignId: String) {
        prefs.edit().remove("errors_$campaignId").apply()
    }
}
