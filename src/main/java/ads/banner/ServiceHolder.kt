package ads.banner

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Owns the lazily created shared flow that banner state collectors subscribe to.
 */
internal class ServiceHolder {
    // Lazily created shared flow of banner states
    val serviceLazy = lazy { MutableSharedFlow<BannerStateInfo>() }
}
