package ads.banner

/**
 * Owns the lazily created shared flow that banner state collectors subscribe to.
 */
internal class ServiceHolder {
    // Lazily created shared flow of banner states
    val serviceLazy = lazy(com.moloco.sdk.service_locator.s(1))
}
