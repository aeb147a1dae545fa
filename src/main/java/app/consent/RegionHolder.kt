/*
 * Read access to the current consent region; AppliesProvider answers from its stored preference.
 */
package app.consent

internal interface RegionHolder {

    fun getRegion(): ConsentRegion
}
