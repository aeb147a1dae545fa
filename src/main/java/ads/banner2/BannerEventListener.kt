/*
 * Callbacks for banner interactions, implemented by BannerEventReporter to send analytics.
 */
package ads.banner2

interface BannerEventListener {

    fun onMisclick(time: Long)

    fun onClick(issue: BannerClickIssue, clickTime: String?)

    fun onRevenue()

    fun onImpression()
}
