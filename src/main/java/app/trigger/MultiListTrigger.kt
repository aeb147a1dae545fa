/*
 * Int lifetime trigger that fires on interstitial impression counts. Each of the lifetime, session
 * and session-relay values is checked against its own configured list, and the result carries
 * every slot that matched.
 */
package app.trigger

import preferences.DoubleLifetimeStorage as IntLifetimeStorage
import app.metrics.MetricSource
import metrics.MetricsModule
import triggers.TriggerSettingsConfig
import config.trigger.IntLifetimeTrigger
import config.trigger.IntTriggerResult
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue

/**
 * Int trigger
 *
 * @param metricSource
 * @param lifetimeStorage
 */
class MultiListTrigger(
    metricSource: MetricSource<Int>,
    lifetimeStorage: IntLifetimeStorage,
    key: TriggerKey
) : IntLifetimeTrigger(metricSource,lifetimeStorage,key) {

    override fun check( value: TriggerValue<Int>, settings: TriggerSettingsConfig): TriggerResult<Int>? {
        MetricsModule.logger.fine { "[ConfigTrigger] check fired $key. value $value" }
        var lifetime: Int? = null
        // A slot stays null when its list is missing or has no equal entry; since a match equals
        // the value, duplicates change nothing.
        settings.interstitialImpressionAll?.forEach{ if( value.lifetime == it ) { lifetime = it} }
        var session: Int? = null
        settings.interstitialImpression?.forEach{ if( value.session == it ) { session = it} }
        var sessionRelay : Int? = null
        settings.interstitialImpressionNs?.forEach{ if( value.sessionRelay == it ) { sessionRelay = it} }
        // e.g. lifetime 5 with interstitialImpressionAll [5, 10] and no other matches gives
        // IntTriggerResult(key, 5, null, null).
        return if ( lifetime != null || session != null || sessionRelay != null ) {
            IntTriggerResult(key, lifetime, session, sessionRelay)
        } else {
            null
        }
    }


}
