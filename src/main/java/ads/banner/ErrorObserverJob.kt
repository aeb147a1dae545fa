package ads.banner

import protection.ProtectionError

/**
 * Sends the error's issue and message to the current banner, if still referenced.
 */
internal suspend fun BannerContainer2.observeErrors(error: Pair<ProtectionError, String>) {
    bannerRef.get()?.sendEvent(
        BannerEvent.ProtectionClickEvent(error.first.issue, error.second),
    )
}
