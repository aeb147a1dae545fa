/*
 * Exposes an AdComponents view over an AdConfig. Each of the five properties is a getter that
 * reads services.componentsFactory again on every access, so nothing is cached here.
 */
package app.di3

import ads.amazon.banner.PostBidBannerProvider
import app.components.AdComponents
import app.config.AdConfig

internal class ServicesDelegate(
    val settings: PostBidBannerProvider,
    val services: AdConfig,
) : AdComponents {
    override val adConfig get() = services.componentsFactory.adConfig
    override val analytics get() = services.componentsFactory.analytics
    override val eventTracker get() = services.componentsFactory.eventTracker
    override val scheduler get() = services.componentsFactory.scheduler
    override val clock get() = services.componentsFactory.clock
}
