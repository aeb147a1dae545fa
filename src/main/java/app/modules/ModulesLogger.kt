/*
 * Defines a shared logger whose level change fans out to each module logger listed, so one call
 * sets logging verbosity across the app's modules. The single instance is created in the companion
 * object with a fixed name and tag.
 */
package app.modules

import analytics4.AnalyticsModule
import app.abtest2.AbTestModule
import app.storage.EasyStorageModule
import logging.AppUpdateLogs
import attribution.AttributionModule
import banner.BannerModule
import bid.BidModule
import consent.module.ConsentModule
import bratazo.LanviTecModule
import etslog.EtsLogging
import identification3.IdentificationModule
import interstitial.InterstitialModule
import java.util.logging.Level
import di.LogConfig
import logging.Logger2
import logging.LogHolder
import metrics.MetricsModule
import misc.MiscModule
import nativead.NativeModule
import rewarded.RewardedModule

internal class ModulesLogger(
    name: String,
    tag: String
) : Logger2(name, tag) {

    companion object {
        @JvmField
        val instance = ModulesLogger("Modules", "com.example.modules")
    }

    /**
     * Each module is set before this logger's own level via super, so if one module call throws,
     * the later modules and this logger keep their previous level.
     */
    override fun setLevel(level: Level) {
        AbTestModule.setLevel(level)
        AnalyticsModule.instance.setLevel(level)
        BannerModule.instance.setLevel(level)
        EtsLogging.instance.setLevel(level)
        LogConfig.instance.setLevel(level)
        ConsentModule.module.setLevel(level)
        LanviTecModule.setLevel(level)
        IdentificationModule.IDENTIFICATION.setLevel(level)
        MiscModule.instance.setLevel(level)
        InterstitialModule.instance.setLevel(level)
        RewardedModule.instance.setLevel(level)
        NativeModule.instance.setLevel(level)
        LogHolder.root.setLevel(level)

        BidModule.instance.setLevel(level)
        AppUpdateLogs.instance.setLevel(level)
        AttributionModule.module.setLevel(level)
        MetricsModule.setLevel(level)

        EasyStorageModule.instance.setLevel(level)
        super.setLevel(level)
    }

}
