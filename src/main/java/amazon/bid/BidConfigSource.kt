/*
 * Exposes the bid settings that loaders reread throughout each load.
 */
package amazon.bid

import config.settings.AdSettingsData

internal interface BidConfigSource {
    fun getBidSettings(): AdSettingsData.BidSettings
}
