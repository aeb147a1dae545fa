package consent.lat

/**
 * The limit-ad-tracking flag of the device, as the consent events carry it (LatProviderImpl).
 */
interface LatProvider
