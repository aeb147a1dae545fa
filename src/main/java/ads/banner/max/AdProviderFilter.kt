package ads.banner.max

/** The providers (network names) a banner treats apart. */
internal class AdProviderFilter(val adProviders: Set<String?>)
