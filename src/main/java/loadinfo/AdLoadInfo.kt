package loadinfo

import impression.ImpressionData

/**
 * One ad event of a load cycle that is passed on as an impression event (the ad was clicked).
 */
class AdLoadInfo(val placement: String?, val impressionData: ImpressionData)
