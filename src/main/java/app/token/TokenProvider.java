/*
 * Contract for a string token: fetchToken returns an asynchronous Task, getToken may return null,
 * and refresh returns nothing.
 */
package app.token;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

@KeepForSdk
public interface TokenProvider {
    @NonNull
    @KeepForSdk
    Task<String> fetchToken();

    @Nullable
    @KeepForSdk
    String getToken();

    @KeepForSdk
    void refresh();
}
