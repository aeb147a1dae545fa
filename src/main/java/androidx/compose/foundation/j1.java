/*
 * A frame predicate that delegates to Mp3Extractor.b, plus an int hash-combining helper.
 */
package androidx.compose.foundation;

import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

public final class j1 implements Id3Decoder.FramePredicate {
    public static int a(int i, int i2, int i3) {
        // Computes (i + i2) * i3, because Integer.hashCode(i) is i; for example, (3, 4, 31) gives
        // 217.
        return (Integer.hashCode(i) + i2) * i3;
    }

    @Override // com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        return Mp3Extractor.b(i, i2, i3, i4, i5);
    }
}
