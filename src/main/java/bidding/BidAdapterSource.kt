package bidding

/**
 * Exposes the adapters as a Set, so an adapter is listed at most once, as judged by its equals.
 */
interface BidAdapterSource<AdapterT : BidAdapter<*, *>> {

    /**
     * All available bid adapters.
     */
    val adapters: Set<AdapterT>
}
