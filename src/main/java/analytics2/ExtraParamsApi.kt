/*
 * Passes params and an adjust notification onward. Analytics and MlAnalytics each forward both
 * calls to their delegate.
 */
package analytics2

interface ExtraParamsApi {
    fun notifyAdjust()

    fun sendParam(value: Any?, key: String)
}
