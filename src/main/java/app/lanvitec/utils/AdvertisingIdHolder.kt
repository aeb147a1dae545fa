/*
 * Wraps the ad config provider that the advertising id fetcher reads from.
 */
package app.lanvitec.utils

import identification.AdConfigManager

class AdvertisingIdHolder(
    val provider: AdConfigManager,
)
