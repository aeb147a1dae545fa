package app.view

/**
 * Why the block screen is shown (its name is the screen's KEY_BLOCK_REASON argument).
 */
enum class BlockReason {
    AGATE,
}
