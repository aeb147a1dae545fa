/*
 * Implements h by forwarding the two timestamps, the format object and the MediaFormat unchanged
 * to the static b_2.a.
 */
package tasks;

import android.media.MediaFormat;

public final class MediaFrameListener implements com.lormetix.adn.u.h {

    @Override
    public final void a(long presentationTimeUs, long releaseTimeNs, com.lormetix.adn.a.m format, MediaFormat mediaFormat) {
        com.lormetix.adn.u.b_2.a(presentationTimeUs, releaseTimeNs, format, mediaFormat);
    }
}
