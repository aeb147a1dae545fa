/*
 * Specialises the generic ad-type reporter for AdMob mediation impression data.
 */
package lanvitec.impression

import ads.reporting.AdTypeReporter

interface ImpressionReporter : AdTypeReporter<AdMobMediationImpressionData, Any>
