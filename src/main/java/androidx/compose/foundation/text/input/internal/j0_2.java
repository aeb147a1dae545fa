/*
 * Adds one header, with the given name and value, to a UrlRequest.Builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.net.http.UrlRequest;

public final class j0_2 {
    public static void b(UrlRequest.Builder builder, String header, String value) {
        builder.addHeader(header, value);
    }
}
