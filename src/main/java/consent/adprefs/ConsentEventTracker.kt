package consent.adprefs

/**
 * Analytics of the consent activity's screens; the consent view model keeps it for its screens.
 */
interface ConsentEventTracker
