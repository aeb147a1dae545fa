/*
 * Records that the user rated; RatePreferences implements it by setting is_rated.
 */
package rate

internal interface RateStore {

    fun markRated()
}
