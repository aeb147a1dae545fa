package net.pubnative.lite.sdk.contentinfo;

import com.lormetix.adn.k.g;
import com.lormetix.adn.p.B;
import com.lormetix.adn.p.z_2;
import com.lormetix.adn.w.r_2;

import java.io.IOException;

import net.pubnative.lite.sdk.mraid.MRAIDView;

import org.apache.commons.io.function.IOFunction;

/**
 * Shared callback: creates a z_2 from a factory, appends to an Appendable, or notifies the feedback view of a failed expand.
 */
public final class a_2 implements MRAIDView.OnExpandCreativeFailListener, IOFunction, z_2.a_2 {
    public final Object b;

    public a_2(Object feedback) {
        this.b = feedback;
    }

    @Override
    public z_2 a(g buildMetadata) {
        // This path needs b to be an r_2. The other two methods need an Appendable or an
        // AdFeedbackView, so each instance serves one role.
        return B.b_2.a((r_2) b, buildMetadata);
    }

    @Override
    public Object apply(Object t) throws IOException {
        // This returns the Appendable itself, as append does, so calls can be chained.
        return ((Appendable) b).append((CharSequence) t);
    }

    @Override
    public void onExpandFailed() {
        // This is the expand-failure path and casts b to AdFeedbackView.
        AdFeedbackView.a((AdFeedbackView) b);
    }
}
