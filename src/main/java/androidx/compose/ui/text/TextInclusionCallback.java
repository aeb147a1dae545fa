/*
 * A stateless object that serves four callback interfaces at once. Each method passes its input
 * straight to a static helper and keeps nothing. Bundles go to StarRating.b, rectangle pairs to
 * TextInclusionStrategy.Companion.a, activity results to FullScreenWebViewDisplay.g, and
 * completion flags to InstrumentManager.a.
 */
package androidx.compose.ui.text;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.compose.ui.geometry.Rect;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.StarRating;
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

public final class TextInclusionCallback implements TextInclusionStrategy, Bundleable.Creator, ActivityResultCallback, FeatureManager.Callback {
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return StarRating.b(bundle);
    }

    @Override
    public boolean isIncluded(Rect rect, Rect rect2) {
        return TextInclusionStrategy.Companion.a(rect, rect2);
    }

    @Override
    public void onActivityResult(Object obj) {
        // A result object that is not an ActivityResult throws ClassCastException here.
        FullScreenWebViewDisplay.g((ActivityResult) obj);
    }

    @Override
    public void onCompleted(boolean z) {
        InstrumentManager.a(z);
    }
}
