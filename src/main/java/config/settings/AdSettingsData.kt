package config.settings

import amazon.wrapper.BidFormat

/** The ad SDK's settings; [BidSettings] are one Amazon bid slot's. */
interface AdSettingsData {
    /** Whether the slot bids, its format, how long a bid may take (ms) and the slot's id. */
    class BidSettings(val enabled: Boolean, val format: BidFormat, val timeout: Long, val slotId: String)
}
