/*
 * Bundles a DeviceInfoV2 snapshot with the providers and parameter maps sent alongside it;
 * identity, adjustProvider and extraParams may be null.
 */
package app.deviceinfo

import abtest.params.AbTestParamsProvider
import com.google.gson.h
import config.web.AttributionDataProvider
import playable.PlayableViewModel

internal class DeviceInfoHolder(
    val deviceInfo: DeviceInfoV2,

    val identity: AbTestParamsProvider?,

    val attributionDataProvider: AttributionDataProvider,

    val adjustProvider: PlayableViewModel?,

    val extraParams: Map<String, h>?,

    val deviceInfoDynamicParams: DeviceInfoDynamicParams
)
