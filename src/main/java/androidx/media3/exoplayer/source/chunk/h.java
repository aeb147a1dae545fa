/*
 * Builds MediaParser-based chunk extractors, compares a JSON boolean with an expected value, and
 * acts as a five-int callback. The JSON check and the extractor factory share no state.
 */
package androidx.media3.exoplayer.source.chunk;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.extractor.TrackOutput;

import java.util.List;

import org.json.JSONObject;

public final class h implements ChunkExtractor.Factory, com.lormetix.adn.B.g.a_2 {
    public static boolean b(JSONObject json, String key, Boolean expected) {
        // optBoolean gives false when the key is missing or not convertible, so a missing key
        // matches an expected FALSE; a null expected throws NullPointerException.
        return expected.equals(json.optBoolean(key));
    }

    /**
     * Hands all five values, in the same order, to com.lormetix.adn.F.d.a.
     */
    @Override // com.lormetix.adn.B.g.a_2
    public boolean a(int first, int second, int third, int fourth, int fifth) {
        return com.lormetix.adn.F.d.a(first, second, third, fourth, fifth);
    }

    @Override // androidx.media3.exoplayer.source.chunk.ChunkExtractor.Factory
    public final ChunkExtractor createProgressiveMediaExtractor(int trackType, Format format, boolean enableEventMessageTrack, List captionFormats, TrackOutput trackOutput, PlayerId playerId) {
        // All six arguments pass to MediaParserChunkExtractor.a unchanged and in the same order.
        return MediaParserChunkExtractor.a(trackType, format, enableEventMessageTrack, captionFormats, trackOutput, playerId);
    }
}
