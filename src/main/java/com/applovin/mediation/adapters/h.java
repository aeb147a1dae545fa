/*
 * Groups small stateless helpers: two static loggers that join strings in a StringBuilder before
 * logging, an ID3 frame predicate that delegates to Mp3Extractor.b, and an extractor factory that
 * builds a new MediaParserExtractorAdapter for each player. With no fields, one instance can serve
 * both interfaces.
 */
package com.applovin.mediation.adapters;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;

import io.bidmachine.media3.extractor.metadata.id3.Id3Decoder;
import io.bidmachine.media3.extractor.mp3.Mp3Extractor;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class h implements ProgressiveMediaExtractor.Factory, Id3Decoder.FramePredicate {
    public static void a(String prefix, String suffix, String message, Logger logger, Level level) {
        logger.log(level, new StringBuilder(prefix).append(suffix).append(message).toString());
    }

    @Override
    public boolean evaluate(int flags, int majorVersion, int minorVersion, int id0, int id1) {
        return Mp3Extractor.b(flags, majorVersion, minorVersion, id0, id1);
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return new MediaParserExtractorAdapter(playerId);
    }

    /**
     * Appends s to the caller's builder in place, so the builder still holds s after the whole
     * text is logged.
     */
    public static void b(StringBuilder sb, String s, BigoAdsMediationAdapter adapter) {
        sb.append(s);
        adapter.log(sb.toString());
    }
}
