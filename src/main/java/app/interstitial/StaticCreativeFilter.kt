/*
 * Holds fixed CreativeFilter values from the constructor.
 */
package app.interstitial

internal class StaticCreativeFilter(
    override val isEnabled: Boolean,
    override val maxCount: Int,
    override val allowedIds: Array<String>?,
    override val creativeId: Array<String>?
) : CreativeFilter {

    /**
     * This always returns null, so only the allowed and creative ID lists can carry entries.
     */
    override val blockedIds: Array<String>?
        get() = null
}
