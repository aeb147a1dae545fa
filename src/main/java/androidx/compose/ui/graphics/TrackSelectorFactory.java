/*
 * Serves as a track selector factory that builds a default selector per context, and also holds a
 * static string helper.
 */
package androidx.compose.ui.graphics;

import android.content.Context;

import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector;
import io.bidmachine.media3.exoplayer.trackselection.TrackSelector;

import java.util.List;

public final class TrackSelectorFactory implements TrackSelector.Factory {
    /**
     * Appends the list's toString form and then the suffix, and returns the builder's whole text.
     * For example, an empty builder, the list [a, b] and ')' give "[a, b])".
     */
    public static String joinToString(StringBuilder sb, List list, char suffix) {
        sb.append(list);
        sb.append(suffix);
        return sb.toString();
    }

    @Override // io.bidmachine.media3.exoplayer.trackselection.TrackSelector.Factory
    public TrackSelector createTrackSelector(Context context) {
        // A new selector is built on every call.
        return new DefaultTrackSelector(context);
    }
}
