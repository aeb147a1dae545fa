/*
 * Supplies one of three values by type code; code 1 derives whole seconds since the last ANR from
 * the ads settings.
 */
package androidx.window.embedding;

import com.lorrafen.ads.AdsComponent;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.e_2;

import kotlin.reflect.KProperty;

import anr.AnrDailyCounter;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class q0 implements Function0 {
    public final int b;
    public final Object c;

    public q0(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.Z((SafeActivityEmbeddingComponentProvider) this.c);
            case 1: {
                // Seconds since the last recorded ANR, or null when there is none.
                AnrDailyCounter anrDailyCounter = ((AdsComponent) this.c).getSettings().anrCounter;
                AnrDailyCounter.LongPreference lastAnrTime = anrDailyCounter.lastAnrTime;
                KProperty<Object>[] properties = AnrDailyCounter.properties;
                long lastAnrMillis = lastAnrTime.getValue(anrDailyCounter, properties[2]);
                int seconds = 0;
                // A stored value of 0 or less counts as no ANR, leaving seconds at 0.
                if (lastAnrMillis > 0L) {
                    // Example: a stored 1,000,000 ms and a clock of 1,125,500 ms give 125,500 /
                    // 1000 = 125 seconds; a stored time later than the clock gives a negative
                    // number that is clamped to 0.
                    seconds = Math.max(0, (int) ((System.currentTimeMillis() - lastAnrTime.getValue(anrDailyCounter, properties[2]).longValue()) / 1000));
                }
                Integer result = seconds;
                // Zero maps to null, so an ANR less than one second ago looks the same as none.
                return seconds <= 0 ? null : result;
            }
            default:
                return e_2.a((e_2) this.c);
        }
    }
}
