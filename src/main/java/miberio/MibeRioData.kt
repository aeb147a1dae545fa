/*
 * Bundles a mutable, string-keyed resource map with an orientation.
 */
package miberio

import device.orientation.Orientation

data class MibeRioData(
    val resources: MutableMap<String, Any>,
    val orientation: Orientation,
)
