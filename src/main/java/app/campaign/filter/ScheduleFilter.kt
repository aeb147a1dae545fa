/*
 * Decides whether an interval campaign is due in the current session by comparing the session id
 * with the campaign's start and interval, then falling back to the campaign's slot for the last
 * impression and current time; non-interval campaigns are always rejected.
 */
package app.campaign.filter

import app.campaign.counter.AdEventTracker
import app.config.flow.Clock
import app.session.SessionTracker
import playable2.CampaignInfo
import playable2.IntervalCampaignInfo

internal class ScheduleFilter(private val sessionProvider: SessionTracker,
                              private val impressionCounter: AdEventTracker,
                              private val clock: Clock,
) : CampaignFilter {
    override fun matches(campaign: CampaignInfo): Boolean {
        if (campaign is IntervalCampaignInfo) {
            val scheduled = campaign
            // A zero interval would make the modulo below divide by zero.
            if (scheduled.interval <= 0 || scheduled.start <= 0) {
                return false
            }
            if (sessionProvider.session.id < scheduled.start) {
                return false
            } else if (((sessionProvider.session.id - scheduled.start) % scheduled.interval) == 0) {
                return true
            } else {
                val slot = scheduled.getSlotForTime(sessionProvider.session.id, impressionCounter.getLastImpression(), clock.now())
                if (slot == sessionProvider.session.id) {
                    return true
                }
            }
        }
        return false
    }
}
