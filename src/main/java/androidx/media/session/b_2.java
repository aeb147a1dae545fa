/*
 * Static helpers that cast an IllegalStateException to ForegroundServiceStartNotAllowedException
 * and set the bitrate on a track-change metrics event builder.
 */
package androidx.media.session;

import android.app.ForegroundServiceStartNotAllowedException;
import android.media.metrics.TrackChangeEvent;

public final class b_2 {
    public static ForegroundServiceStartNotAllowedException a(IllegalStateException exception) {
        // The cast throws ClassCastException unless the exception really is that subtype, so test
        // it first as c_2.b does.
        return (ForegroundServiceStartNotAllowedException) exception;
    }

    public static void b(TrackChangeEvent.Builder builder, int bitrate) {
        builder.setBitrate(bitrate);
    }
}
