package app.consent.lambda

import android.app.ActivityManager
import android.content.Context
import androidx.fragment.app.FragmentFactory
import analytics2.Analytics
import analytics2.AnalyticsApi
import config.ConfigApi
import consent.navigation.ConsentNavigator
import consent4.ConsentManager as Consent

/**
 * Builds the consent activity's fragments; the screens' view model factories read what they need
 * from it (the consent, analytics, the context and the activity manager).
 */
internal class ConsentFragmentFactory(
    val context: Context,
    val activityManager: ActivityManager,
    val consent: Consent,
    private val logger: Analytics.AnalyticsFactory,
    val remoteConfig: ConfigApi,
    val flowWrapper: ConsentNavigator,
) : FragmentFactory() {

    /** Read when a screen logs, so the analytics are created before. */
    val analytics: AnalyticsApi
        get() = logger.requireValue()
}
