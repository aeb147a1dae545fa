/*
 * Loads the advertising-id info only after checking that Google Play services are available for
 * the manager's context.
 */
package identification

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight

internal class LoadAdInfoCoroutine(
    private val identification: AdConfigManager
) {
    suspend operator fun invoke(): AdvertisingIdClient.Info {
        GoogleApiAvailabilityLight.getInstance().also { apiAvailability
            ->
            val connectionResult = apiAvailability.isGooglePlayServicesAvailable(identification.context)
            // check throws IllegalStateException with the services error string when the result is
            // not SUCCESS, so no id lookup is attempted.
            check(connectionResult ==
                    ConnectionResult.SUCCESS) { "Google Play services error: " +
                    "${GoogleApiAvailabilityLight.getInstance().getErrorString(connectionResult)}" }
        }
        // Reached only when services reported SUCCESS.
        return AdvertisingIdClient.getAdvertisingIdInfo(identification.context)
    }
}
