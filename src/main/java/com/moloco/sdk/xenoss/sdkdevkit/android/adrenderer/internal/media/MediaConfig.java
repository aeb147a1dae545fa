/*
 * Holds four immutable media settings as a value object, with field-wise equality, hashing, a
 * readable toString, positional componentN accessors and copy methods. Nothing here checks ranges,
 * so any int, boolean or double is accepted as given. To change one setting, callers build a new
 * instance through copy or copy$default rather than mutate this one.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.colorspace.v_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class MediaConfig {
    public static final int $stable = 0;
    /**
     * Stored unchecked, so zero or a negative size is kept as given.
     */
    public final int chunkSize;
    public final boolean isStreamingEnabled;
    /**
     * A double in seconds, and equals compares it with Double.compare rather than ==.
     */
    public final double minStreamingPlayableDurationOnTimeoutSecs;
    public final int mediaCacheDiskCleanUpLimit;

    public MediaConfig(int chunkSize, boolean isStreamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs, int mediaCacheDiskCleanUpLimit) {
        this.chunkSize = chunkSize;
        this.isStreamingEnabled = isStreamingEnabled;
        this.minStreamingPlayableDurationOnTimeoutSecs = minStreamingPlayableDurationOnTimeoutSecs;
        this.mediaCacheDiskCleanUpLimit = mediaCacheDiskCleanUpLimit;
    }

    // Each set bit of the mask keeps the current value of the matching property.
    public static MediaConfig copy$default(MediaConfig config, int chunkSize, boolean isStreamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs, int mediaCacheDiskCleanUpLimit, int mask, Object marker) {
        // A set bit keeps the value from config, and a clear bit takes the argument. For example,
        // mask 5 sets bits 1 and 4, so chunkSize and minStreamingPlayableDurationOnTimeoutSecs
        // come from config while isStreamingEnabled and mediaCacheDiskCleanUpLimit come from the
        // arguments. Bits above 8 are ignored.
        return config.copy((mask & 1) != 0 ? config.chunkSize : chunkSize,
                (mask & 2) != 0 ? config.isStreamingEnabled : isStreamingEnabled,
                (mask & 4) != 0 ? config.minStreamingPlayableDurationOnTimeoutSecs : minStreamingPlayableDurationOnTimeoutSecs,
                (mask & 8) != 0 ? config.mediaCacheDiskCleanUpLimit : mediaCacheDiskCleanUpLimit);
    }

    /**
     * componentN accessors return the fields in constructor order, for positional destructuring.
     */
    public final int component1() {
        return chunkSize;
    }

    public final boolean component2() {
        return isStreamingEnabled;
    }

    public final double component3() {
        return minStreamingPlayableDurationOnTimeoutSecs;
    }

    public final int component4() {
        return mediaCacheDiskCleanUpLimit;
    }

    @NotNull
    public final MediaConfig copy(int chunkSize, boolean isStreamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs, int mediaCacheDiskCleanUpLimit) {
        // Always returns a new instance, even when every argument equals the current values.
        return new MediaConfig(chunkSize, isStreamingEnabled, minStreamingPlayableDurationOnTimeoutSecs, mediaCacheDiskCleanUpLimit);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaConfig)) {
            return false;
        }
        MediaConfig other = (MediaConfig) o;
        // Fields are compared in declaration order, and the method stops at the first one that
        // differs.
        if (chunkSize != other.chunkSize) {
            return false;
        }
        if (isStreamingEnabled != other.isStreamingEnabled) {
            return false;
        }
        // With Double.compare, two NaN values count as equal, while 0.0 and -0.0 count as
        // different, unlike ==.
        if (Double.compare(minStreamingPlayableDurationOnTimeoutSecs, other.minStreamingPlayableDurationOnTimeoutSecs) != 0) {
            return false;
        }
        return mediaCacheDiskCleanUpLimit == other.mediaCacheDiskCleanUpLimit;
    }

    public final int getChunkSize() {
        return chunkSize;
    }

    public final double getMinStreamingPlayableDurationOnTimeoutSecs() {
        return minStreamingPlayableDurationOnTimeoutSecs;
    }

    public final int getMediaCacheDiskCleanUpLimit() {
        return mediaCacheDiskCleanUpLimit;
    }

    @Override
    public int hashCode() {
        // Folds chunkSize, isStreamingEnabled and the duration through helper calls with
        // multiplier 31, then adds the clean-up limit's hash. It covers the same four fields that
        // equals compares.
        int result = v_2.a(androidx.compose.animation.n.a(Integer.hashCode(this.chunkSize) * 31, 31, isStreamingEnabled), 31, minStreamingPlayableDurationOnTimeoutSecs);
        return Integer.hashCode(mediaCacheDiskCleanUpLimit) + result;
    }

    public final boolean isStreamingEnabled() {
        return isStreamingEnabled;
    }

    @Override
    @NotNull
    public String toString() {
        // Produces MediaConfig(chunkSize=..., isStreamingEnabled=...,
        // minStreamingPlayableDurationOnTimeoutSecs=..., mediaCacheDiskCleanUpLimit=...), with the
        // helper appending the last value and the closing parenthesis.
        return androidx.activity.a_2.c(new StringBuilder("MediaConfig(chunkSize=").append(chunkSize)
                .append(", isStreamingEnabled=").append(isStreamingEnabled).append(", minStreamingPlayableDurationOnTimeoutSecs=")
                .append(minStreamingPlayableDurationOnTimeoutSecs).append(", mediaCacheDiskCleanUpLimit="), mediaCacheDiskCleanUpLimit, ')');
    }
}
