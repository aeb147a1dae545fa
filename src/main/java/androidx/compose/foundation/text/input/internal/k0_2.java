/*
 * Sets a Range header on a UrlRequest.Builder to the given range string.
 */
package androidx.compose.foundation.text.input.internal;

import android.net.http.UrlRequest;

public final class k0_2 {
    public static void b(UrlRequest.Builder builder, String range) {
        builder.addHeader("Range", range);
    }
}
