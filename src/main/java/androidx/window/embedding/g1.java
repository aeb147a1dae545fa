/*
 * Returns a SafeActivityEmbeddingComponentProvider result for code 0; any other code sends a
 * consent analytics event and returns Unit.
 */
package androidx.window.embedding;

import com.lorrafen.consent2.unity.ConsentPlugin;

import events.AnalyticsEvent;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/** Supplies one of several values, chosen by {@link #b}. */
public final class g1 implements Function0 {
    public final int b;

    public g1(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.z();
            default:
                ConsentPlugin consentPlugin = ConsentPlugin.INSTANCE;
                // A new event is built and sent on every call, so invoking this twice reports
                // consent twice.
                AnalyticsEvent event = new AnalyticsEvent("EConsent");
                event.put("consent", Boolean.TRUE);
                event.send();
                return Unit.INSTANCE;
        }
    }
}
