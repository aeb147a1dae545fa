package bannerinfo

import app.analytics.listener.AnalyticsEventListener

/**
 * The settings a banner is loaded with, as its analytics events carry them.
 */
interface BannerInfo : AnalyticsEventListener
