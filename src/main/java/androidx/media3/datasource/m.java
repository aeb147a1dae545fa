/*
 * Attaches an upload data provider to a platform UrlRequest builder; the provider's callbacks run
 * on the given executor.
 */
package androidx.media3.datasource;

import android.net.http.UploadDataProvider;
import android.net.http.UrlRequest;

import java.util.concurrent.Executor;

public final class m {
    public static void a(UrlRequest.Builder builder, UploadDataProvider uploadDataProvider, Executor executor) {
        builder.setUploadDataProvider(uploadDataProvider, executor);
    }
}
