/*
 * Builds the HTTP header map for the privacy-settings request from the install id, the
 * advertising-id info and the view model's providers.
 */
package privacy.settings

import agatestate.isNpa
import app.consent.ConsentRegion
import app.extensions.getLocaleTag
import app.stop.isEnabled
import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal class HeadersBuilder(private val viewModel: PrivacySettingsViewModel) :
    Function2<String, AdvertisingIdClient.Info, Map<String, String?>> {
    /**
     * Values are typed nullable because some sources, such as adInfo.id, can be null. LAT and npa
     * are sent as "1" or "0".
     */
    override fun invoke(instanceId: String, adInfo: AdvertisingIdClient.Info): Map<String, String?> = with(viewModel) {
        mutableMapOf<String, String?>(
            "Accept-Language" to resourceProvider.context.getLocaleTag(),
            "X-Easy-Installation-Id" to instanceId,
            "X-Easy-Advertising-Id" to adInfo.id,
            "X-Easy-EAID" to identification.sessionId,
            "X-Easy-EUID" to identification.getEuid(),
            "X-Easy-Applies" to appliesProvider.getRegion().code.toString(),
            "X-Easy-LAT" to if (adInfo.isLimitAdTrackingEnabled) "1" else "0",
            "X-Easy-Restart-Deeplink" to "exampleapp://launch_${resourceProvider.context.packageName}",
            "X-Easy-Module-Ver" to "5.29.0",
            "X-Easy-Module-Type" to "streamA",
            "X-Easy-OS-Ver" to settingsStore.osVersion,
            "x-easy-npa" to (if (consentManager.configSource.isEnabled && consentManager.configSource.state.value.action.isNpa()) "1" else "0")
        ).apply {
            // The CCPA header is added only for the US_CA region. For example, doNotSell true adds
            // X-Easy-CCPA-DNSO "1". Other regions send no such header.
            if (appliesProvider.getRegion() == ConsentRegion.US_CA) {
                val dnso = consentManager.consentStateSource.state.doNotSell
                this["X-Easy-CCPA-DNSO"] = if (dnso) "1" else "0"
            }
        }
    }
}
