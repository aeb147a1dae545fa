/*
 * Static helpers that set the width on a track-change metrics event builder and test whether an
 * IllegalStateException is a ForegroundServiceStartNotAllowedException.
 */
package androidx.media.session;

import android.app.ForegroundServiceStartNotAllowedException;
import android.media.metrics.TrackChangeEvent;

public final class c_2 {
    public static void a(TrackChangeEvent.Builder builder, int width) {
        builder.setWidth(width);
    }

    public static boolean b(IllegalStateException exception) {
        return exception instanceof ForegroundServiceStartNotAllowedException;
    }
}
