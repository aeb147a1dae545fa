/*
 * Two integer state codes that the MAX banner moves its ad to.
 */
package ads.banner.max

/** The states of a banner ad's state machine (AbstractBanner's) that the MAX banner moves it to. */
internal object AdState {
    const val IMPRESSION = 1
    const val CLICKED = 2
}
