package provider

/**
 * Source of the GDPR consent string the consent manager is built with.
 */
interface GdprConsentProvider
