package events

import impression.ImpressionData

/**
 * An ad of the load cycles was closed by the user.
 */
class AdEvent(val placement: String?, val impressionData: ImpressionData)
