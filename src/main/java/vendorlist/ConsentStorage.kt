/*
 * Typed preferences for the cached vendor list's metadata, which VendorListRepository reads to
 * judge freshness and writes on save.
 */
package vendorlist

import app.preferences.Preference

internal interface ConsentStorage {

    fun getPolicyVersion(): Preference<String>
    fun getTcfVersion(): Preference<Int>
    fun getLanguage(): Preference<String>
    fun getVendorCount(): Preference<Int>
    fun getVendorListVersion(): Preference<Int>
}
