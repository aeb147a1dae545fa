/*
 * Slides a two-region window: (A, B) with C yields (B, C).
 */
package consent4

import app.consent.ConsentRegion

private val RegionPairAccumulator: (Pair<ConsentRegion, ConsentRegion>, ConsentRegion) -> Pair<ConsentRegion, ConsentRegion> =
    { acc, new ->
        Pair(
            first = acc.second,
            second = new,
        )
    }
