package config.trigger

import io.ConfigUpdateTriggerManagerImpl

import triggers.AdLifetimeTrigger
import triggers.ConsentTrigger
import app.trigger.DayTrigger
import app.trigger.DoubleValueTrigger
import app.trigger.IntegerConfigTrigger
import triggers.MlAnalyticsTrigger
import app.trigger.MultiListTrigger
import app.trigger.RevenueLifetimeMetric
import triggers.ScreenLifetimeTrigger
import triggers.SessionHolderTrigger
import triggers.SessionRelayLifetimeTrigger
import triggers.SessionRelayStateTrigger
import triggers.SessionTrigger
import app.trigger.SessionValueTrigger
import app.trigger.TimeSpentTrigger
import triggers.UserTrigger
import java.util.concurrent.ConcurrentHashMap

/**
 * Builds a fresh trigger map each time it is invoked; triggers share the owner's metric stores and
 * preferences.
 */
internal class TriggersMapFactory(private val owner: ConfigUpdateTriggerManagerImpl) :
    () -> ConcurrentHashMap<TriggerKey, ConfigTrigger<*>> {

    override fun invoke(): ConcurrentHashMap<TriggerKey, ConfigTrigger<*>> {
        val metricStorage = owner.metricStorage
        val lifetimeStorage = owner.preferences

        // associateBy keeps the last trigger for a duplicate key, so two triggers returning the
        // same getKey() would silently drop the earlier one.
        val map = listOf<ConfigTrigger<*>>(
            MultiListTrigger(
                metricStorage.sessionStoreProvider,
                lifetimeStorage,
                TriggerKey.Screen
            ),
            AdLifetimeTrigger(metricStorage.adStore, lifetimeStorage, TriggerKey.Day),
            IntegerConfigTrigger(metricStorage.appStore, lifetimeStorage, TriggerKey.Count),

            ConsentTrigger(metricStorage.consentStore, lifetimeStorage, TriggerKey.Ad),

            RevenueLifetimeMetric(
                metricStorage.revenueStore,
                metricStorage.purchaseStore,
                lifetimeStorage,
                TriggerKey.Revenue
            ),
            ScreenLifetimeTrigger(
                metricStorage.consentStore,
                metricStorage.sessionStoreProvider,
                lifetimeStorage,
                TriggerKey.Impression
            ),
            SessionValueTrigger(metricStorage.errorStore, lifetimeStorage, TriggerKey.Launch),
            DoubleValueTrigger(
                metricStorage.adEventStore, metricStorage.errorStore,
                lifetimeStorage,
                TriggerKey.AverageRevenue
            ),
            UserTrigger(metricStorage.userStore, lifetimeStorage, TriggerKey.Lifetime),
            SessionRelayStateTrigger(metricStorage.sessionRelayStateStore, TriggerKey.Value),
            SessionRelayLifetimeTrigger(metricStorage.sessionRelayStore, TriggerKey.Sum),
            SessionTrigger(owner.sessionTracker),
            SessionHolderTrigger(owner.sessionManager),
            DayTrigger(owner.dayTracker),
            MlAnalyticsTrigger(owner.settings, lifetimeStorage),

            TimeSpentTrigger(owner.timeTracker, owner.sessionManager)
        ).associateBy { it.getKey() }

        // Copied into a ConcurrentHashMap so it can be read from trigger coroutines while being
        // changed elsewhere.
        return ConcurrentHashMap(map)
    }
}
