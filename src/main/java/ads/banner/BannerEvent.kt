/*
 * Events the container forwards to a banner, which AbstractBanner.sendEvent passes to its
 * listener.
 */
package ads.banner

import ads.banner2.BannerClickIssue

sealed class BannerEvent {

    data class CCProtectionClickEvent(val issue: BannerClickIssue, val time1s: String?) : BannerEvent()
    data class MisclickEvent(val timeMs: Long) : BannerEvent()
}
