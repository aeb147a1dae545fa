/*
 * Builds the manager's trigger registry: one trigger per metric store, tracker or settings object
 * taken from the owner, keyed by the trigger's own key. Most triggers also receive the lifetime
 * preferences, where they can persist lifetime values. associateBy keeps the last trigger for a
 * repeated key, so two triggers reporting the same key would leave only the later one.
 */
package config.trigger

import io.ConfigUpdateTriggerManagerImpl

import app.trigger.EmptyIntegerTrigger as AdLifetimeTrigger
import app.trigger.RevenueDoubleTrigger as ConsentTrigger
import app.trigger.DayTrigger
import app.trigger.DoubleValueTrigger
import app.trigger.IntegerConfigTrigger
import triggers.MlAnalyticsTrigger
import app.trigger.MultiListTrigger
import app.trigger.RevenueLifetimeMetric
import app.trigger.RevenueLifetimeTrigger as ScreenLifetimeTrigger
import app.trigger.NewSessionTrigger as SessionHolderTrigger
import app.trigger.ListMetricTrigger as SessionRelayLifetimeTrigger
import app.trigger.RevenueListMetricTrigger as SessionRelayStateTrigger
import app.trigger.SessionTrigger
import app.trigger.SessionValueTrigger
import app.trigger.TimeSpentTrigger
import app.trigger.LifetimeValueTrigger as UserTrigger
import java.util.concurrent.ConcurrentHashMap

internal class TriggersMapFactory(private val owner: ConfigUpdateTriggerManagerImpl) :
    () -> ConcurrentHashMap<TriggerKey, ConfigTrigger<*>> {

    override fun invoke(): ConcurrentHashMap<TriggerKey, ConfigTrigger<*>> {
        // Both storages are read from the owner once, so every trigger here shares the same
        // instances.
        val metricStorage = owner.metricStorage
        val lifetimeStorage = owner.preferences

        // The purchase store feeds three triggers and the consent and error stores feed two each,
        // so one store update can change several trigger values.
        val map = listOf<ConfigTrigger<*>>(
            MultiListTrigger(
                metricStorage.getPurchaseStore(),
                lifetimeStorage,
                TriggerKey.Screen
            ),
            AdLifetimeTrigger(metricStorage.getAdStore(), lifetimeStorage, TriggerKey.AdCount),
            IntegerConfigTrigger(metricStorage.getAppStore(), lifetimeStorage, TriggerKey.Count),

            ConsentTrigger(metricStorage.getConsentStore(), lifetimeStorage, TriggerKey.Ad),

            RevenueLifetimeMetric(
                metricStorage.getRevenueStore(),
                metricStorage.getPurchaseStore(),
                lifetimeStorage,
                TriggerKey.Revenue
            ),
            ScreenLifetimeTrigger(
                metricStorage.getConsentStore(),
                metricStorage.getPurchaseStore(),
                lifetimeStorage,
                TriggerKey.Impression
            ),
            SessionValueTrigger(metricStorage.getErrorStore(), lifetimeStorage, TriggerKey.Launch),
            DoubleValueTrigger(
                metricStorage.getAdEventStore(), metricStorage.getErrorStore(),
                lifetimeStorage,
                TriggerKey.AverageRevenue
            ),
            UserTrigger(metricStorage.getUserStore(), lifetimeStorage, TriggerKey.Lifetime),
            SessionRelayStateTrigger(metricStorage.getSessionRelayStateStore(), TriggerKey.Value),
            SessionRelayLifetimeTrigger(metricStorage.getSessionRelayStore(), TriggerKey.Sum),
            SessionTrigger(owner.sessionTracker),
            SessionHolderTrigger(owner.sessionManager),
            DayTrigger(owner.dayTracker),
            MlAnalyticsTrigger(owner.settings, lifetimeStorage),

            TimeSpentTrigger(owner.timeTracker, owner.sessionManager)
        ).associateBy { it.key }

        // The result is copied into a ConcurrentHashMap, which supports concurrent reads and
        // updates from several threads and rejects null keys, so every trigger must report a
        // non-null key.
        return ConcurrentHashMap(map)
    }
}
