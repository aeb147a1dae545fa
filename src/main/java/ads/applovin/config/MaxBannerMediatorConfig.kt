/*
 * Joins the ad unit config and ad unit params contracts into one type for MAX banner mediation.
 */
package ads.applovin.config

import ads.network.AdUnitParams

interface MaxBannerMediatorConfig : AdUnitConfig, AdUnitParams
