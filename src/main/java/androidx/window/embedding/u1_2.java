/*
 * Supplies either a SafeActivityEmbeddingComponentProvider result or, for other codes, a config
 * flow that reads the "config" preference string, is placed on the settings' coroutine context and
 * is wrapped by an error handler.
 */
package androidx.window.embedding;

import app.config.flow.ConfigErrorHandler;
import app.config.flow.ConfigSettings;
import app.config.flow.ConfigStringFlow;

import flows.CatchingFlow;
import app.coroutines2.Flow2;
import app.coroutines2.FlowUtils;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class u1_2 implements Function0 {
    public final int b;
    public final Object c;

    public u1_2(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.j0((SafeActivityEmbeddingComponentProvider) this.c);
            default:
                // Every invoke builds new ConfigStringFlow, ConfigErrorHandler and CatchingFlow
                // objects from the settings held in c.
                ConfigSettings configSettings = (ConfigSettings) this.c;
                Flow2 configFlow = FlowUtils.flowOn(configSettings.preferences.getString("config", "").asFlow(), configSettings.coroutineContext);
                ConfigStringFlow stringFlow = new ConfigStringFlow(configFlow, configSettings);
                ConfigErrorHandler errorHandler = new ConfigErrorHandler(3, null);
                // The string flow is wrapped last, so CatchingFlow sits outermost around both the
                // preference flow and ConfigStringFlow.
                return new CatchingFlow(stringFlow, errorHandler);
        }
    }
}
