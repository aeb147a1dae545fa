/*
 * Describes a closed catalogue of ad networks as singleton objects, each with a lookup name, an
 * SDK version string, a privacy policy link and optional resource and vendor ids. BaseAdNetwork
 * objects hold their own data. AdNetworkExtension objects borrow everything except name, old names
 * and consent from one BaseAdNetwork. MediationAdNetwork objects copy a few values from another
 * network when created, and BaseNetwork covers the internal entries. The companion builds, on
 * first use, a map from each listed object's lowercased networkName to the object, which
 * fromString and values read, while unifyAdNetwork and baseNetwork fold a variant back to its
 * parent.
 */
package com.lorrafen.ads

import androidx.annotation.Keep

/**
 * Known Ad networks with version, privacy policy information.
 */
public sealed interface AdNetwork {

    /**
     * Lowercased, this is the key fromString matches against, and every base class returns it
     * unchanged from toString; extensions keep their own name rather than the base's.
     */
    public val networkName: String
    /**
     * Extensions read their base network's version on each access, and mediation objects copy one
     * when created, e.g. ApplovinMax holds Applovin's version.
     */
    public val version: String
    public val privacyPolicyUrl: String
    /**
     * Nullable; only some BaseAdNetwork objects pass a value, and extensions and mediation objects
     * take it from the network they point at.
     */
    public val agapId: Int?
    public val titleResId: Int?
    public val descriptionResId: Int?
    public val oldValues: Set<String>
    /**
     * The name unifyAdNetwork resolves through fromString, where null makes unifyAdNetwork return
     * the receiver. BaseAdNetwork returns its own networkName, MediationAdNetwork always null, an
     * extension its base's value, and BaseNetwork whatever its constructor was given.
     */
    public val adProvider: String?

    public val iabVendorId: Int?

    public val isConsentable: Boolean

    /**
     * Every base class below derives this as iabVendorId != null, so for an extension it follows
     * the base, e.g. AdMobPreBid reports true through AdMob's vendor id 755.
     */
    public val isIabPartner: Boolean

    /**
     * Resolves adProvider through the lookup map with no AsIs fallback, so an unmatched name
     * yields Unknown. For each listed BaseAdNetwork the provider is its own networkName, giving
     * back the same object. Unknown and AsIs carry provider unknown and resolve to Unknown. A null
     * provider, as in mediation objects, Debug and LanviTec, returns the receiver.
     */
    public fun unifyAdNetwork(): AdNetwork {
        return adProvider
            ?.let { fromString(it, false) }
            ?: this
    }


    /**
     * Each abstract base class below returns networkName here, so an object prints with its stored
     * casing, e.g. ApplovinExchange prints APPLOVIN_EXCHANGE.
     */
    override fun toString(): String

    public companion object {
        @Keep
        public const val VERSION: Int = 18

        /**
         * Matching ignores case because both the input and the map keys go through the
         * locale-independent lowercase(). Only networkName keys exist, so oldValues spellings
         * miss. On a miss, a non-empty value with fallbackToAsIs true becomes a fresh AsIs keeping
         * the caller's casing, while an empty value or a miss without fallback returns Unknown.
         * Example: "AdMob" gives AdMob, and "foo" gives Unknown, or AsIs("foo") with fallback.
         */
        public fun fromString(value: String, fallbackToAsIs: Boolean = false): AdNetwork {
            val valueLowerCase = value.lowercase()
            return adNetworkMap[valueLowerCase] ?: if (value.isNotEmpty() && fallbackToAsIs) AsIs(value) else Unknown
        }

        /**
         * Steps one level from an extension to its BaseAdNetwork without touching the map and
         * returns any other network unchanged, so the result is never null. Unlike unifyAdNetwork
         * it leaves Unknown and AsIs as they are. As a member of the companion, it is callable
         * where the companion is in scope or this function is imported.
         */
        public fun AdNetwork.baseNetwork(): AdNetwork? {
            return (this as? AdNetworkExtension)?.baseAdNetwork ?: this
        }

        /**
         * Returns the map's values: each object listed in createAdNetworkMap once, in listing
         * order, because associateBy builds an insertion-ordered map. AsIs instances and objects
         * not listed there never appear.
         */
        @JvmName("values")
        public fun values(): Collection<AdNetwork> = adNetworkMap.values

        /**
         * by lazy defers building the map, and so initialising every listed object, until the
         * first fromString or values call; the default lazy mode is synchronised, so concurrent
         * first calls still build it once.
         */
        private val adNetworkMap: Map<String, AdNetwork> by lazy {
            createAdNetworkMap()
        }

        /**
         * Each key is the object's networkName lowercased. associateBy keeps the last object when
         * two keys collide, so a new entry whose lowercased name matches an existing one would
         * replace it without error. The listed names are distinct, and Unknown is included so that
         * the name unknown resolves to it.
         */
        private fun createAdNetworkMap(): Map<String, AdNetwork> {
            // Listing an object here is what makes it reachable through fromString and values;
            // declaring the object alone does neither.
            return arrayOf(
                `ApplovinMax`,
                `LevelPlay`,
                `AdMobMediation`,
                `AdMob`,
                `AdMobPreBid`,
                `AdMobPostBid`,
                `AdMobNative`,
                `AdMobNativePreBid`,
                `AdMobNativePostBid`,
                `GoogleAdManager`,
                `GoogleAdManagerPreBid`,
                `GoogleAdManagerPostBid`,
                `Applovin`,
                `ApplovinExchange`,
                `Amazon`,
                `AmazonStatic`,
                `AmazonPreBid`,
                `AmazonPostBid`,
                `IronSource`,
                `IronSourceCustom`,
                `IronSourcePreBid`,
                `IronSourcePostBid`,
                `Facebook`,
                `Inneractive`,
                `InneractiveCustom`,
                `InneractivePreBid`,
                `InneractivePostBid`,
                `Smaato`,
                `SmaatoNative`,
                `SmaatoPreBid`,
                `SmaatoPostBid`,
                `SmaatoCustom`,
                `Unity`,
                `PubNative`,
                `PubNativePreBid`,
                `PubNativePostBid`,
                `PubNativeCustom`,
                `BidMachine`,
                `BidMachinePreBid`,
                `BidMachineCustom`,
                `BidMachinePostBid`,
                `InMobi`,
                `InMobiNative`,
                `InMobiPreBid`,
                `InMobiPostBid`,
                `InMobiCustom`,
                `Vungle`,
                `VungleNative`,
                `VungleCustom`,
                `Ogury`,
                `OguryPreBid`,
                `OguryPostBid`,
                `OguryCustom`,
                `TikTok`,
                `TikTokCustom`,
                `TikTokPreBid`,
                `TikTokPostBid`,
                `Mintegral`,
                `MintegralCustom`,
                `Moloco`,
                `ApplovinPreBid`,
                `ApplovinPostBid`,
                `Miniclip`,
                `MiniclipCustom`,
                `BigoAds`,
                `BigoAdsCustom`,
                `BigoAdsNative`,
                `ChartBoost`,
                `ChartBoostCustom`,
                `LanviTec`,
                `Debug`,
                `Unknown`,
            ).asIterable()
                .associateBy(
                    keySelector = {
                        it.networkName.lowercase()
                    }
                )
        }
    }

    /**
     * Holds a network's own data. adProvider is its own networkName, so unifyAdNetwork looks the
     * object up by its own name. isConsentable defaults to true, and TikTok is the only shown
     * object that passes false.
     */
    public abstract class BaseAdNetwork(
        override val networkName: String,
        override val oldValues: Set<String> = emptySet(),
        override val version: String,
        override val privacyPolicyUrl: String,
        override val agapId: Int? = null,
        override val titleResId: Int? = null,
        override val descriptionResId: Int? = null,
        override val iabVendorId: Int? = null,
        override val isConsentable: Boolean = true
    ) : AdNetwork {

        override val adProvider: String?
            get() = networkName

        override val isIabPartner: Boolean
            get() = iabVendorId != null

        override fun toString(): String = networkName
    }

    /**
     * Base for Unknown, Debug, LanviTec and AsIs. adProvider defaults to null, which makes
     * unifyAdNetwork return the object itself, while Unknown and AsIs pass unknown and so unify to
     * Unknown.
     */
    public abstract class BaseNetwork(
        override val adProvider: String? = null,
        override val networkName: String,
        override val oldValues: Set<String> = emptySet(),
        override val version: String,
        override val privacyPolicyUrl: String,
        override val agapId: Int? = null,
        override val titleResId: Int? = null,
        override val descriptionResId: Int? = null,
        override val iabVendorId: Int? = null,

        ) : AdNetwork {

        /**
         * Nothing in this class sets this flag, so BaseNetwork objects such as Unknown, Debug,
         * LanviTec and AsIs always report false.
         */
        final override var isConsentable: Boolean = false
            private set


        override val isIabPartner: Boolean
            get() = iabVendorId != null

        override fun toString(): String = networkName
    }

    /**
     * Takes only name, version, privacy URL and agapId, which the shown objects copy from another
     * network at construction, e.g. AdMobMediation reads AdMob.version, so that network's object
     * is initialised first.
     */
    public abstract class MediationAdNetwork(
        override val networkName: String,
        override val version: String,
        override val privacyPolicyUrl: String,
        override val agapId: Int?
    ) : AdNetwork {

        override val oldValues: Set<String> = emptySet()
        /**
         * These private setters are reachable only inside this class, which never calls them. So
         * every mediation object reports null adProvider, titleResId, descriptionResId and
         * iabVendorId and a false isConsentable, and the null adProvider makes unifyAdNetwork
         * return the mediation object itself.
         */
        final override var adProvider: String? = null
            private set
        final override var descriptionResId: Int? = null
            private set
        final override var iabVendorId: Int? = null
            private set
        final override var isConsentable: Boolean = false
            private set
        final override var titleResId: Int? = null
            private set

        /**
         * Always false here because iabVendorId stays null.
         */
        override val isIabPartner: Boolean
            get() = iabVendorId != null

        override fun toString(): String = networkName
    }

    /**
     * A variant of one BaseAdNetwork, typed so that an extension cannot point at another
     * extension, which keeps every chain one level deep. Only networkName, oldValues and
     * isConsentable are its own; every other property reads through to the base on each access.
     */
    public abstract class AdNetworkExtension(
        override val networkName: String,
        public val baseAdNetwork: BaseAdNetwork,
        override val oldValues: Set<String> = emptySet(),
    ) : AdNetwork {

        /**
         * Because adProvider is delegated, a variant carries the same provider as its base, e.g.
         * AdMobNativePreBid gives admob.
         */
        override val adProvider: String?
            get() = baseAdNetwork.adProvider
        override val descriptionResId: Int?
            get() = baseAdNetwork.descriptionResId
        override val iabVendorId: Int?
            get() = baseAdNetwork.iabVendorId
        /**
         * Only this class could assign this, and it never does, so every extension reports false
         * even when its base is consentable: AdMobPreBid gives false while AdMob gives true.
         */
        final override var isConsentable: Boolean = false
            private set
        override val privacyPolicyUrl: String
            get() = baseAdNetwork.privacyPolicyUrl
        override val titleResId: Int?
            get() = baseAdNetwork.titleResId
        override val version: String
            get() = baseAdNetwork.version
        override val agapId: Int?
            get() = baseAdNetwork.agapId
        override val isIabPartner: Boolean
            get() = iabVendorId != null

        override fun toString(): String = networkName

        /**
         * Resolves through the base, so AdMobPreBid and AdMob both unify to AdMob; the result
         * matches what the default method would give via the delegated adProvider.
         */
        override fun unifyAdNetwork(): AdNetwork {
            return baseAdNetwork.unifyAdNetwork()
        }
    }

    /**
     * The upper-case name is stored and printed as is, but its map key is applovin_exchange, so
     * fromString matches it in any casing.
     */
    public object ApplovinExchange : AdNetworkExtension(
        networkName = "APPLOVIN_EXCHANGE",
        baseAdNetwork = Applovin
    )

    public object BigoAdsCustom :
        AdNetworkExtension(networkName = "bigoads_custom", baseAdNetwork = BigoAds)

    /**
     * Bigo Ads Native Ads
     */
    public object BigoAdsNative :
        AdNetworkExtension(networkName = "BIGO Ads Native", baseAdNetwork = BigoAds)

    /**
     * ChartBoost
     */
    public object ChartBoost : BaseAdNetwork(
        networkName = "chartboost",
        version = "9.12.0",
        privacyPolicyUrl = "https://docs.chartboost.com/en/legal/privacy-policy/",
        agapId = 2898,
        titleResId = R.string.easyads_ad_network_chartboost_title,
        descriptionResId = R.string.easyads_ad_network_chartboost_description,
    )

    public object ChartBoostCustom :
        AdNetworkExtension(networkName = "chartboost_custom", baseAdNetwork = ChartBoost)

    /**
     * Miniclip
     */
    public object Miniclip : BaseAdNetwork(
        networkName = "miniclip",
        version = "1.8.0",
        privacyPolicyUrl = "https://www.bucoup.com/privacy/privacypolicy.html",
        titleResId = R.string.easyads_ad_network_miniclip_title,
        iabVendorId = 1440
    )

    public object MiniclipCustom :
        AdNetworkExtension(networkName = "miniclip_custom", baseAdNetwork = Miniclip)

    /**
     * Mintegral Native Ads
     */
    public object MintegralNative :
        AdNetworkExtension(networkName = "Mintegral Native", baseAdNetwork = Mintegral)

    /**
     * Moloco Native Ads
     */
    public object MolocoNative :
        AdNetworkExtension(networkName = "Moloco Native", baseAdNetwork = Moloco)

    /**
     * Pangle Native Ads
     */
    public object TikTokNative :
        AdNetworkExtension(networkName = "Pangle Native", baseAdNetwork = TikTok)

    /**
     * Smaato Native Ads
     */
    public object SmaatoNative :
        AdNetworkExtension(networkName = "Smaato Native", baseAdNetwork = Smaato)


    /**
     * Wraps a name that matched nothing; the internal constructor limits creation to this module,
     * as fromString does with fallbackToAsIs. networkName keeps the caller's exact casing. As a
     * plain class with identity equality, two AsIs built from the same name are not equal. Its
     * adProvider unknown makes unifyAdNetwork return Unknown.
     */
    public class AsIs internal constructor(rawName: String) : BaseNetwork(
        adProvider = "unknown",
        networkName = rawName,
        version = "unknown",
        privacyPolicyUrl = "https://studio.example/privacy#appendix_a",
    )

    /**
     * Applovin MAX
     */
    public object ApplovinMax : MediationAdNetwork(
        networkName = "applovinmax",
        version = Applovin.version,
        privacyPolicyUrl = Applovin.privacyPolicyUrl,
        agapId = Applovin.agapId
    )


    /**
     * Differs from AdMob only in name and consent; title, description, vendor id, version and
     * privacy URL are all AdMob's.
     */
    public object AdMobNative : AdNetworkExtension(
        networkName = "admob_native",
        baseAdNetwork = AdMob
    )

    public object AdMobNativePostBid : AdNetworkExtension(
        networkName = "admob_native_postbid",
        baseAdNetwork = AdMob
    )

    public object AdMobNativePreBid : AdNetworkExtension(
        networkName = "admob_native_prebid",
        baseAdNetwork = AdMob
    )

    public object AdMobPostBid : AdNetworkExtension(
        networkName = "admob_postbid",
        baseAdNetwork = AdMob
    )

    public object AdMobPreBid : AdNetworkExtension(
        networkName = "admob_prebid",
        baseAdNetwork = AdMob
    )

    /**
     * The base Amazon has iabVendorId 793, so this variant reports isIabPartner true but
     * isConsentable false.
     */
    public object AmazonPostBid : AdNetworkExtension(
        networkName = "amazonhb_postbid",
        baseAdNetwork = Amazon
    )

    public object AmazonPreBid : AdNetworkExtension(
        networkName = "amazonhb_prebid",
        baseAdNetwork = Amazon
    )

    /**
     * Uses a hyphen where its siblings use an underscore, so only amazonhb-static, in any case,
     * finds this object.
     */
    public object AmazonStatic : AdNetworkExtension(
        networkName = "amazonhb-static",
        baseAdNetwork = Amazon
    )


    /**
     * Applovin has no iabVendorId, so this variant and ApplovinPreBid report isIabPartner false.
     */
    public object ApplovinPostBid : AdNetworkExtension(
        networkName = "applovin_postbid",
        baseAdNetwork = Applovin
    )

    public object ApplovinPreBid : AdNetworkExtension(
        networkName = "applovin_prebid",
        baseAdNetwork = Applovin
    )

    public object BidMachinePostBid : AdNetworkExtension(
        networkName = "bidmachine_postbid",
        baseAdNetwork = BidMachine
    )

    public object BidMachinePreBid : AdNetworkExtension(
        networkName = "bidmachine_prebid",
        baseAdNetwork = BidMachine
    )

    public object BidMachineCustom : AdNetworkExtension(
        networkName = "bidmachine_custom",
        baseAdNetwork = BidMachine
    )

    /**
     * adProvider stays null, so unifyAdNetwork returns Debug itself, and isConsentable is false as
     * for every BaseNetwork.
     */
    public object Debug : BaseNetwork(
        networkName = "debug",
        version = "5.29.0-streamA",
        privacyPolicyUrl = "https://studio.example/privacy",
    )

    public object GoogleAdManagerPreBid : AdNetworkExtension(
        networkName = "google_admanager_prebid",
        baseAdNetwork = GoogleAdManager
    )

    public object GoogleAdManagerPostBid : AdNetworkExtension(
        networkName = "google_admanager_postbid",
        baseAdNetwork = GoogleAdManager
    )

    public object GoogleAdManagerNative : AdNetworkExtension(
        networkName = "google_admanager_native",
        baseAdNetwork = GoogleAdManager
    )

    /**
     * Stored upper case like ApplovinExchange; its map key is inmobi_native_bidding.
     */
    public object InMobiNative : AdNetworkExtension(
        networkName = "INMOBI_NATIVE_BIDDING",
        baseAdNetwork = InMobi
    )

    public object InMobiPostBid : AdNetworkExtension(
        networkName = "inmobi_postbid",
        baseAdNetwork = InMobi
    )

    public object InMobiPreBid : AdNetworkExtension(
        networkName = "inmobi_prebid",
        baseAdNetwork = InMobi
    )

    public object InMobiCustom : AdNetworkExtension(
        networkName = "inmobi_custom",
        baseAdNetwork = InMobi
    )

    public object InneractiveCustom : AdNetworkExtension(
        networkName = "dt_exchange_custom",
        baseAdNetwork = Inneractive
    )

    /**
     * The alternate spelling inneractive_postbid sits only in oldValues, which the lookup map does
     * not contain; only dt_exchange_postbid, in any case, finds this object.
     */
    public object InneractivePostBid : AdNetworkExtension(
        networkName = "dt_exchange_postbid",
        baseAdNetwork = Inneractive,
        oldValues = setOf("inneractive_postbid")
    )

    public object InneractivePreBid : AdNetworkExtension(
        networkName = "dt_exchange_prebid",
        baseAdNetwork = Inneractive,
        oldValues = setOf("inneractive_prebid")
    )


    public object IronSourceBidding : AdNetworkExtension(
        networkName = "IRONSOURCE_BIDDING",
        baseAdNetwork = IronSource
    )

    public object IronSourceCustom : AdNetworkExtension(
        networkName = "ironsource_custom",
        baseAdNetwork = IronSource
    )

    public object IronSourcePostBid : AdNetworkExtension(
        networkName = "ironsource_postbid",
        baseAdNetwork = IronSource
    )

    public object IronSourcePreBid : AdNetworkExtension(
        networkName = "ironsource_prebid",
        baseAdNetwork = IronSource
    )

    /**
     * LevelPlay mediation, sharing IronSource's version and privacy data.
     */
    public object LevelPlay : MediationAdNetwork(
        networkName = "levelplay",
        version = IronSource.version,
        privacyPolicyUrl = IronSource.privacyPolicyUrl,
        agapId = IronSource.agapId,
    )

    public object OguryCustom : AdNetworkExtension(
        networkName = "ogury_custom",
        baseAdNetwork = Ogury
    )

    public object OguryPostBid : AdNetworkExtension(
        networkName = "ogury_postbid",
        baseAdNetwork = Ogury
    )

    public object OguryPreBid : AdNetworkExtension(
        networkName = "ogury_prebid",
        baseAdNetwork = Ogury
    )

    /**
     * Keys use the verve_ prefix, matching the base PubNative's networkName verve; the pubnative_
     * spellings are held only in oldValues.
     */
    public object PubNativeCustom :
        AdNetworkExtension(networkName = "verve_custom", baseAdNetwork = PubNative, oldValues = setOf("pubnative_custom"))

    public object PubNativePostBid :
        AdNetworkExtension(networkName = "verve_postbid", baseAdNetwork = PubNative, oldValues = setOf("pubnative_postbid"))

    public object PubNativePreBid :
        AdNetworkExtension(networkName = "verve_prebid", baseAdNetwork = PubNative, oldValues = setOf("pubnative_prebid"))

    public object SmaatoCustom : AdNetworkExtension(
        networkName = "smaato_custom",
        baseAdNetwork = Smaato
    )

    public object SmaatoPostBid : AdNetworkExtension(
        networkName = "smaato_postbid",
        baseAdNetwork = Smaato
    )

    public object SmaatoPreBid : AdNetworkExtension(
        networkName = "smaato_prebid",
        baseAdNetwork = Smaato
    )

    /**
     * TikTok itself is not consentable, and as an extension this object reports false regardless.
     */
    public object TikTokCustom : AdNetworkExtension(
        networkName = "pangle_custom",
        baseAdNetwork = TikTok,
        oldValues = setOf("tiktok_custom")
    )

    public object TikTokPostBid : AdNetworkExtension(
        networkName = "pangle_postbid",
        baseAdNetwork = TikTok
    )

    public object TikTokPreBid : AdNetworkExtension(
        networkName = "pangle_prebid",
        baseAdNetwork = TikTok
    )

    public object MintegralCustom : AdNetworkExtension(
        networkName = "mintegral_custom",
        baseAdNetwork = Mintegral
    )

    /**
     * Its adProvider unknown resolves through the map back to Unknown, so unifyAdNetwork returns
     * it unchanged; fromString also returns it for an empty value or any miss without fallback.
     */
    public object Unknown : BaseNetwork(
        adProvider = "unknown",
        networkName = "unknown",
        version = "unknown",
        privacyPolicyUrl = "https://studio.example/privacy#appendix_a",
    )

    public object VungleCustom : AdNetworkExtension(
        networkName = "liftoff_custom",
        baseAdNetwork = Vungle,
        oldValues = setOf("vungle_custom")
    )

    public object VunglePostBid : AdNetworkExtension(
        networkName = "liftoff_postbid",
        baseAdNetwork = Vungle
    )

    public object VunglePreBid : AdNetworkExtension(
        networkName = "liftoff_prebid",
        baseAdNetwork = Vungle
    )

    /**
     * The name contains spaces, and so does its map key liftoff monetize native, so lookups must
     * include them.
     */
    public object VungleNative : AdNetworkExtension(
        networkName = "Liftoff Monetize Native",
        baseAdNetwork = Vungle
    )

    /**
     * Shares iabVendorId 755 and version 25.2.0 with GoogleAdManager, but the two stay separate
     * map entries keyed admob and google_admanager.
     */
    public object AdMob : BaseAdNetwork(
        networkName = "admob",
        version = "25.2.0",
        privacyPolicyUrl = "https://www.google.com/policies/privacy/",
        titleResId = R.string.easyads_ad_network_admob_title,
        descriptionResId = R.string.easyads_ad_network_admob_description,
        iabVendorId = 755
    )

    /**
     * AdMob passes no agapId, so the copied agapId here is null.
     */
    public object AdMobMediation : MediationAdNetwork(
        networkName = "admob_mediation",
        version = AdMob.version,
        privacyPolicyUrl = AdMob.privacyPolicyUrl,
        agapId = AdMob.agapId,
    )

    /**
     * No title or description resource is given, so both are null here and in its three variants.
     */
    public object Amazon : BaseAdNetwork(
        networkName = "amazonhb",
        version = "11.3.0",
        privacyPolicyUrl = "https://aws.amazon.com/privacy/",
        iabVendorId = 793,
    )

    /**
     * Source of ApplovinMax's version, URL and agapId 1301; without an iabVendorId it and its
     * variants report isIabPartner false.
     */
    public object Applovin : BaseAdNetwork(
        networkName = "applovin",
        version = "13.6.2",
        privacyPolicyUrl = "https://www.applovin.com/privacy",
        titleResId = R.string.easyads_ad_network_applovin_title,
        descriptionResId = R.string.easyads_ad_network_applovin_description,
        agapId = 1301
    )

    /**
     * Sets both iabVendorId and agapId, and its three variants read both through the base.
     */
    public object BidMachine : BaseAdNetwork(
        networkName = "bidmachine",
        version = "3.7.0",
        privacyPolicyUrl = "https://bidmachine.io/privacy-policy/",
        iabVendorId = 736,
        agapId = 14332
    )

    public object BigoAds : BaseAdNetwork(
        networkName = "bigoads",
        version = "5.9.0",
        privacyPolicyUrl = "",
        iabVendorId = 1488,
        titleResId = R.string.easyads_ad_network_bigoads_title,
        agapId = 16831
    )

    /**
     * Cross Promo
     */
    public object LanviTec : BaseNetwork(
        networkName = "lanvitec",
        version = "5.29.0-streamA",
        privacyPolicyUrl = "https://studio.example/privacy",
    )

    /**
     * The lookup name is meta, so fromString finds this object by meta, not by facebook; with no
     * iabVendorId it reports isIabPartner false.
     */
    public object Facebook : BaseAdNetwork(
        networkName = "meta",
        version = "6.21.0",
        privacyPolicyUrl = "https://www.facebook.com/about/privacy/",
        agapId = 89,
        titleResId = R.string.easyads_ad_network_facebook_title,
        descriptionResId = R.string.easyads_ad_network_facebook_description,
    )

    public object GoogleAdManager : BaseAdNetwork(
        networkName = "google_admanager",
        version = "25.2.0",
        privacyPolicyUrl = "https://policies.google.com/privacy",
        iabVendorId = 755,
        titleResId = R.string.easyads_ad_network_google_ad_manager_title,
        descriptionResId = R.string.easyads_ad_network_google_ad_manager_description,
    )

    public object InMobi : BaseAdNetwork(
        networkName = "inmobi",
        version = "11.3.0",
        privacyPolicyUrl = "https://www.inmobi.com/privacy-policy/",
        iabVendorId = 333
    )

    /**
     * Keyed dt_exchange; the alternate spelling inneractive is kept only in oldValues, outside the
     * lookup map.
     */
    public object Inneractive : BaseAdNetwork(
        networkName = "dt_exchange",
        oldValues = setOf("inneractive"),
        version = "8.4.5",
        privacyPolicyUrl = "https://www.fyber.com/services-privacy-statement/",
        iabVendorId = 262,
    )

    /**
     * LevelPlay copies this object's version, privacy URL and agapId 2878 when LevelPlay is
     * created.
     */
    public object IronSource : BaseAdNetwork(
        networkName = "ironsource",
        version = "9.4.3",
        agapId = 2878,
        privacyPolicyUrl = "https://developers.ironsrc.com/ironsource-mobile/air/ironsource-mobile-privacy-policy/",
        titleResId = R.string.easyads_ad_network_ironsource_title,
        descriptionResId = R.string.easyads_ad_network_ironsource_description,
    )

    public object Mintegral : BaseAdNetwork(
        networkName = "mintegral",
        version = "17.1.61",
        iabVendorId = 867,
        privacyPolicyUrl = "https://www.mintegral.com/en/privacy/",
        titleResId = R.string.easyads_ad_network_mintegral_title,
        descriptionResId = R.string.easyads_ad_network_mintegral_description,
    )

    public object Moloco : BaseAdNetwork(
        networkName = "moloco",
        version = "4.8.1",
        iabVendorId = 807,
        privacyPolicyUrl = "https://www.moloco.com/privacy-policy",
        titleResId = R.string.easyads_ad_network_moloco_title,
        descriptionResId = R.string.easyads_ad_network_moloco_description,
    )

    public object Ogury : BaseAdNetwork(
        networkName = "ogury",
        version = "6.2.2",
        privacyPolicyUrl = "https://ogury.com/privacy-policy/",
        iabVendorId = 31
    )

    public object PubNative : BaseAdNetwork(
        networkName = "verve",
        oldValues = setOf("pubnative"),
        version = "3.8.2",
        privacyPolicyUrl = "https://pubnative.net/privacy-policy/",
        iabVendorId = 512,
    )

    public object Smaato : BaseAdNetwork(
        networkName = "smaato",
        version = "23.1.0",
        privacyPolicyUrl = "https://www.smaato.com/privacy/",
        iabVendorId = 82,
    )

    /**
     * The only BaseAdNetwork shown with isConsentable false; its map key is pangle, while tiktok
     * is held only in oldValues.
     */
    public object TikTok : BaseAdNetwork(
        networkName = "pangle",
        oldValues = setOf("tiktok"),
        isConsentable = false,
        version = "8.0.0.5",
        privacyPolicyUrl = "https://www.pangleglobal.com/privacy",
        titleResId = R.string.easyads_ad_network_pangle_title,
        descriptionResId = R.string.easyads_ad_network_pangle_description,
    )

    /**
     * Has no iabVendorId, so isIabPartner is false, while agapId is set.
     */
    public object Unity : BaseAdNetwork(
        networkName = "unityads",
        version = "4.18.0",
        privacyPolicyUrl = "https://unity3d.com/legal/privacy-policy",
        agapId = 3234,
        titleResId = R.string.easyads_ad_network_unity_title,
        descriptionResId = R.string.easyads_ad_network_unity_description,
    )

    /**
     * Keyed liftoff, with vungle only in oldValues; its variants use the liftoff_ prefix, except
     * VungleNative, whose name is spelled out with spaces.
     */
    public object Vungle : BaseAdNetwork(
        networkName = "liftoff",
        oldValues = setOf("vungle"),
        version = "7.7.4",
        privacyPolicyUrl = "https://vungle.com/privacy/",
        titleResId = R.string.easyads_ad_network_liftoff_title,
        descriptionResId = R.string.easyads_ad_network_liftoff_description,
        agapId = 1423,
    )
}
