/*
 * Reads the platform SDK extension version for extension 31, and turns on MediaParser's override
 * of in-band caption declarations.
 */
package androidx.media3.exoplayer.source.chunk;

import android.media.MediaParser;
import android.os.ext.SdkExtensions;

public final class f_2 {
    public static int a() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static void b(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", Boolean.TRUE);
    }
}
