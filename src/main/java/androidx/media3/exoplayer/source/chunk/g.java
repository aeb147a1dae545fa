/*
 * Reads the SDK extension version for extension 1000000, and hands a MediaParser the list of
 * caption formats to expose.
 */
package androidx.media3.exoplayer.source.chunk;

import android.media.MediaParser;
import android.os.ext.SdkExtensions;

import java.util.ArrayList;

public final class g {
    public static int a() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static void b(MediaParser mediaParser, ArrayList captionFormats) {
        // The list is passed as the parameter value itself.
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", captionFormats);
    }
}
