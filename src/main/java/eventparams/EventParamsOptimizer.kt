/*
 * Packs a fixed set of event parameters into one integer bit mask, encodes it with ParamEncoder as
 * a base64 string stored under "ep_i", and removes the original keys from the bundle when
 * general-params sending is disabled. The order of the spec list fixes the bit positions, with the
 * first spec in the highest bits.
 */
package eventparams

import android.os.Bundle
import encoding.ParamEncoder
import zalvatec.ZalvaTecFlow
import logging.LoggerProxy
import params.ConnectionTypeParam
import params.DeviceTypeParam
import params.InstallerParam
import params.LimitAdParam
import params.LocaleParam
import params.MediationParam
import params.OsNameParam
import params.ParamSpec
import params.PersonalizedAdsParam
import params.TimezoneParam

internal class EventParamsOptimizer(
    private val config: ZalvaTecFlow,
) {

    private val encoder = ParamEncoder()

    /**
     * Widths add up to 24 bits (2+3+1+1+1+8+5+1+2), so the mask fits in an Int; reordering or
     * resizing entries changes the encoded layout.
     */
    private val paramSpecs: List<ParamSpec> = listOf(
        DeviceTypeParam("device_type", 2),
        ConnectionTypeParam("connection_type", 3),
        OsNameParam("os_name", 1),
        PersonalizedAdsParam("personalized_ads", 1),
        LimitAdParam("limit_ad", 1),
        LocaleParam("locale", 8),
        TimezoneParam("timezone", 5),
        InstallerParam("installer", 1),
        MediationParam("mediation", 2),
    )

    /**
     * The same bundle that was passed in is modified and returned.
     */
    internal suspend fun optimize(eventName: String, params: Bundle): Bundle {
        LoggerProxy.fine {
            "[EventParamsOptimizer]: $eventName params before optimization: $params"
        }

        var resultMask = 0
        var totalBitSize = 0

        paramSpecs.forEach { paramSpec ->
            // Each param takes bitSize bits of the mask, filled with its value code (0 if unknown)
            resultMask = resultMask shl paramSpec.bitSize
            // The bundle value is turned into a string and looked up in the spec's valueMap, and a
            // missing key or unmapped value adds 0; for example, device code 2 followed by
            // connection code 5 gives (2 shl 3) or 5 = 21.
            resultMask = resultMask or (paramSpec.valueMap()[params.get(paramSpec.key)?.toString()] ?: 0)
            totalBitSize += paramSpec.bitSize

            // The setting is read on each iteration, and a key is removed only after its value has
            // gone into the mask.
            val sendGeneralParams = config.etsSettings.generalParams().isGeneralParamsSendingEnabled
            if (!sendGeneralParams) {
                params.remove(paramSpec.key)
            }
        }

        val base64String = encoder.toBase64(resultMask, totalBitSize)
        params.putString("ep_i", base64String)

        return params
    }
}
