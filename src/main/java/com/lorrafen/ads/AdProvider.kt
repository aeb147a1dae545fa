/*
 * Declaration order sets the ordinals: MEDIATOR is 0, PREBID 1 and POSTBID 2.
 */
package com.lorrafen.ads

/** Where an ad comes from: the mediator's own waterfall, a bid taken before it, or one taken after it. */
enum class AdProvider {
    MEDIATOR,
    PREBID,
    POSTBID
}
