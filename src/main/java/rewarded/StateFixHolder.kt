package rewarded

/**
 * Kept by a controller for as long as it lives.
 */
interface StateFixHolder
