/*
 * Contract for loading vendor list data as an RxJava Single, with options for cache, embedded
 * data, timeout and notify.
 */
package vendorlist

import io.reactivex.Single

internal interface VendorListLoader {

    fun loadVendorList(
        useCache: Boolean = true,
        useEmbedded: Boolean = true,
        timeoutMillis: Long? = null,
        notify: Boolean = true,
    ): Single<VendorListData>
}
