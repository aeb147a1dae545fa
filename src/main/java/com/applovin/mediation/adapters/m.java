/*
 * Holds two untyped values and serves three unrelated callback interfaces. Each callback casts the
 * stored pair to the types it expects and passes it, together with the callback's own argument, to
 * a static method. The casts depend on which interface the caller uses, so the pair's types must
 * match that use.
 */
package com.applovin.mediation.adapters;

import com.lormetix.adn.d.o;
import com.lormetix.adn.k.b_2;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;

public final class m implements OnUserEarnedRewardListener, ListenerSet.Event, o.a_2 {
    public final Object b;

    public final Object c;

    public m(Object first, Object second) {
        this.b = first;
        this.c = second;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        GoogleAdManagerMediationAdapter.a((GoogleAdManagerMediationAdapter) this.b, (String) this.c, rewardItem);
    }

    @Override
    public void a(Object obj) {
        com.lormetix.adn.k.c_2.b((b_2.a_2) this.b, (String) this.c, (b_2) obj);
    }

    @Override
    public void invoke(Object obj) {
        DefaultAnalyticsCollector.v((AnalyticsListener.EventTime) this.b, (MediaLoadData) this.c, (AnalyticsListener) obj);
    }
}
