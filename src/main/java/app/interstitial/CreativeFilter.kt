/*
 * Declares an on/off switch, a count limit and optional blocked, allowed and creative ID lists.
 */
package app.interstitial

internal interface CreativeFilter {

    val isEnabled: Boolean

    val maxCount: Int

    val blockedIds: Array<String>?

    val allowedIds: Array<String>?

    val creativeId: Array<String>?
}
