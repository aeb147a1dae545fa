/*
 * Static one-line helpers that read an exception's message and set the codec name on a
 * track-change metrics event builder.
 */
package androidx.media.session;

import android.app.ForegroundServiceStartNotAllowedException;
import android.media.metrics.TrackChangeEvent;

public final class a_2 {
    public static String a(ForegroundServiceStartNotAllowedException exception) {
        return exception.getMessage();
    }

    public static void b(TrackChangeEvent.Builder builder, String codecName) {
        builder.setCodecName(codecName);
    }
}
