package androidx.compose.runtime;

import androidx.collection.MutableScatterSet;

import com.lorrafen.ads.AdType;

import kotlin.Unit;

import ads.delay.AdShowDelayFeatureImpl;
import ads.delay.AdShowDelayFeatureImpl.DelayExpiryJob;

import iz.h;

/**
 * No-argument function chosen by kind. The meaning of first and second depends on kind.
 */
public final class v0_2 implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final Object first;

    public final Object second;

    public v0_2(
            int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Recomposer.e((MutableScatterSet) this.first, (ControlledComposition) this.second);
            default:
                AdShowDelayFeatureImpl feature;
                AdType adType;

                feature = (AdShowDelayFeatureImpl) this.first;
                adType = (AdType) this.second;
                // Starts a DelayExpiryJob for adType through h.c, with null for the two optional
                // arguments and mask 3 so their defaults are used. It returns Unit.INSTANCE at once and
                // does not wait for the job.
                h.c(feature, null, null, new DelayExpiryJob(feature, adType, null), 3);
                return Unit.INSTANCE;
        }
    }
}
