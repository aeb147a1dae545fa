/*
 * Pairs an on/off flag with a count; DEFAULT is disabled with a count of zero.
 */
package app.cache2

internal class FlagCount(
    val enabled: Boolean,
    val count: Int,
) {

    companion object {
        val DEFAULT = FlagCount(false, 0)
    }
}
