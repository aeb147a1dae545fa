/*
 * Allows direct executor use on a UrlRequest.Builder and returns that builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.net.http.UrlRequest;

public final class i0_2 {
    public static UrlRequest.Builder a(UrlRequest.Builder builder) {
        return builder.setDirectExecutorAllowed(true);
    }
}
