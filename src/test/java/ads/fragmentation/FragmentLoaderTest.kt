/*
 * Checks that the consent of one GDPR user who refused everything reaches every registered ad
 * network module and ends up in each SDK's own privacy settings. Each module first gets the full
 * consent object, then a per-network yes or no together with the region, in that order. The
 * assertions then read back the value each SDK stored; several of them record only a do-not-sell
 * flag. A second pass turns on every module's test mode and checks three SDKs.
 */
package ads.fragmentation

import app.consent.ConsentRegion
import app.extensions.getDefaultPrefs
import com.applovin.sdk.AppLovinPrivacySettings
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.GDPR
import com.facebook.ads.AdSettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.inmobi.compliance.InMobiPrivacyCompliance
import com.inmobi.sdk.InMobiSdk
import com.lormetix.adn.ads.LormeTixPrivacyConfiguration
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import com.ogury.sdk.Ogury
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.unity3d.ads.metadata.MetaData
import com.unity3d.mediation.LevelPlay
import com.vungle.ads.VunglePrivacySettings
import consent4.ConsentInfo
import io.bidmachine.BidMachine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FragmentLoaderTest {

    /** A GDPR user who refused personalised ads for every network. */
    private val gdprRefused = object : ConsentInfo {
        // There is no CCPA string and CCPA does not apply, yet several networks are still expected
        // to record do-not-sell.
        override val ccpaString: String? = null
        override val region = ConsentRegion.EU
        override val tcfString = "CPtcf"
        override val isCcpaApplicable = false
        override val isGdprApplicable = true
        // Every network is refused, so each bool consent passed below is false.
        override fun isNetworkAllowed(networkName: String) = false
        override fun isNetworkAllowedByRegion(networkName: String) = false
        override val isOptInAccepted = false
        override val isOptInApplicable = false
    }

    @Test
    fun consentReachesEveryRegisteredNetwork() {
        // As the consent provider does: each module gets the IAB consent, then its bool consent.
        val modules = FragmentRegistry(RuntimeEnvironment.getApplication()).fragments
        // Twenty modules are registered; adding or removing a network changes this count.
        assertEquals(20, modules.size)
        // Safe calls skip modules that lack a consumer; the IAB consent goes first, then the bool
        // one.
        modules.forEach { module ->
            module.iabConsentConsumer?.invoke(gdprRefused)
            // Always false here, because isNetworkAllowed refuses every name.
            module.boolConsentConsumer?.invoke(gdprRefused.isNetworkAllowed(module.adNetwork.networkName), ConsentRegion.EU)
        }
        val context = RuntimeEnvironment.getApplication()
        // A refusal is expected to show up as no user consent together with do-not-sell.
        assertEquals(false, AppLovinPrivacySettings.hasUserConsent(context))
        assertEquals(true, AppLovinPrivacySettings.isDoNotSell(context))
        assertEquals(null, BidMachine.nonPersonalized) // CCPA only
        assertEquals(listOf("LDU"), AdSettings.dataProcessingOptions.toList())
        assertNull(InneractiveAdManager.getGdprConsent()) // waits for the SDK to start
        assertEquals(false, LevelPlay.consent)
        // Here do-not-sell is stored as the string true in the metadata, not as a boolean.
        assertEquals("true", LevelPlay.metaData["do_not_sell"])
        // Read from the committed metadata, so the value must have been committed, not just set.
        assertEquals(false, MetaData.committed["gdpr.consent"])
        assertEquals(true, InMobiPrivacyCompliance.doNotSell)
        // Compared as one settings object, so both fields must match.
        assertEquals(MolocoPrivacy.PrivacySettings(isUserConsent = false, isDoNotSell = true), MolocoPrivacy.privacySettings)
        assertEquals(false, LormeTixPrivacyConfiguration.userConsent)
        assertEquals(true, LormeTixPrivacyConfiguration.doNotSell)
        // Only a CCPA entry, set to false, is expected; no GDPR entry is recorded.
        assertEquals(mapOf(ConsentOptions.CCPA to false), BigoAdSdk.consents)
        // A refusal maps to non-behavioral data use rather than to a missing value.
        assertEquals(GDPR.GDPR_CONSENT.NON_BEHAVIORAL, Chartboost.getDataUseConsent(context, "gdpr").consent)
        assertEquals(true, Ogury.privacyData["us_optout"])
        assertEquals(0, PAGConfig.paConsent)
        assertEquals(true, MBridgeSDKFactory.getMBridgeSDK().doNotTrack)
        assertEquals(false, VunglePrivacySettings.gdprStatus)
        assertEquals(false, VunglePrivacySettings.ccpaStatus)
        // Read from the default preferences with -1 as the fallback, so 0 shows that the key was
        // written.
        assertEquals(0, context.getDefaultPrefs().getInt("gad_has_consent_for_cookies", -1)) // AdMob and Ad Manager

        // Every module that supports it enters testing mode; only three SDKs are checked.
        modules.forEach { it.enableTesting?.invoke(true) }
        assertEquals(true, BidMachine.testMode)
        assertEquals(true, LevelPlay.adaptersDebug)
        assertEquals(InMobiSdk.LogLevel.DEBUG, InMobiSdk.logLevel)
    }
}
