/*
 * Copies three of the components when constructed, so a later change behind those properties is
 * not seen here.
 */
package adcomponents

import ads.analytics.AdTypeEventSource

/** What an ad format's load analytics report with: [components]' clock, analytics and impression parameters; the ad type. */
internal class AdComponentsFactory(components: AdComponents, val baseParams: AdTypeEventSource) {
    val clock = components.clock
    val sink = components.sink
    /**
     * commonParams here holds the components' impression parameters, not their commonParams.
     */
    val commonParams = components.impressionParams
}
