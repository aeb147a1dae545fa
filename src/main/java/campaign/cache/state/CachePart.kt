/*
 * Identifies one part of a campaign's cache by a name string.
 */
package campaign.cache.state

interface CachePart {
    val name: String

    object CommonCachePart : CachePart {
        override val name: String = "common"
    }
}
