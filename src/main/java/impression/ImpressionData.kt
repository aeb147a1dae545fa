package impression

/**
 * What is known of one shown (or loadable) ad impression.
 */
interface ImpressionData
