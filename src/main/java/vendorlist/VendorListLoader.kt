package vendorlist

internal interface VendorListLoader {

    /**
     * A null timeoutMillis passes no timeout value to the loader.
     */
    fun loadVendorList(
        useCache: Boolean = true,
        useEmbedded: Boolean = true,
        timeoutMillis: Long? = null,
        notify: Boolean = true,
    ): ix.m<VendorListData>
}
