/*
 * Completion callback that passes the captured key map to the manager's config repository restore,
 * but only when the completion cause is a CancellationException.
 */
package config.trigger;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import io.ConfigUpdateTriggerManagerImpl;

import java.util.Map;
import java.util.concurrent.CancellationException;

public final class CancellationHandler implements Function1 {
    public final ConfigUpdateTriggerManagerImpl cache;
    public final Map keys;

    public CancellationHandler(ConfigUpdateTriggerManagerImpl productMetricsTriggerManager, Map map) {
        this.cache = productMetricsTriggerManager;
        this.keys = map;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        // A null cause, as on normal completion, fails instanceof, so only cancellation restores;
        // other failures leave the repository as it is.
        if (((Throwable) obj) instanceof CancellationException) {
            this.cache.configRepository.restore(this.keys);
        }
        return Unit.INSTANCE;
    }
}
