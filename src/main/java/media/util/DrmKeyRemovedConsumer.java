/*
 * Consumer that tells a DRM session event dispatcher its keys were removed, with two small static
 * helpers for logging and map filling.
 */
package media.util;

import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DrmKeyRemovedConsumer implements Consumer {
    /**
     * Logs prefix followed directly by suffix as one message at the given level.
     */
    public static void logJoined(String prefix, String suffix, Logger logger, Level level) {
        logger.log(level, new StringBuilder(prefix).append(suffix).toString());
    }

    /**
     * secondValue is boxed to Integer on insert; if the two keys are equal, the second put
     * overwrites the first.
     */
    public static void putPair(HashMap map, String firstKey, Integer firstValue, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    @Override
    public void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRemoved();
    }
}
