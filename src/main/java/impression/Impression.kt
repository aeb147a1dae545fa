package impression

/**
 * An ad impression whose parameters an ad event may carry.
 */
interface Impression
