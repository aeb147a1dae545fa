/*
 * Supplies either a SafeActivityEmbeddingComponentProvider result or a new
 * AnalyticsPropertiesInitializer built from the ads component's analytics settings, picked by the
 * type code.
 */
package androidx.window.embedding;

import com.lorrafen.ads.AdsComponent;

import kotlin.jvm.functions.Function0;

import ads.analytics.AnalyticsPropertiesInitializer;

import app.scopes.AppScopes;

/** Supplies one of several values, chosen by {@link #b}. */
public final class o0 implements Function0 {
    public final int b;
    public final Object c;

    public o0(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.A((SafeActivityEmbeddingComponentProvider) this.c);
            default:
                AdsComponent adsComponent = (AdsComponent) this.c;
                // Settings are read when invoke runs, not at construction, and the initializer is
                // tied to AppScopes.DEFAULT rather than to a scope passed in by the caller.
                return new AnalyticsPropertiesInitializer(adsComponent.getSettings().analyticsSettings, AppScopes.DEFAULT);
        }
    }
}
