/*
 * Entries travel by name, so renaming one changes what the block screen receives.
 */
package app.view

/** Why the app is blocked; the block screen gets its name as KEY_BLOCK_REASON. */
enum class BlockReason {
    AGATE,
}
