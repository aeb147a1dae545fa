/*
 * Sets an audio attributes builder to mute haptic channels, changing the builder in place.
 */
package androidx.compose.ui.graphics;

import android.media.AudioAttributes;

public final class HapticMuteHelper {
    public static void muteHapticChannels(AudioAttributes.Builder builder) {
        builder.setHapticChannelsMuted(true);
    }
}
