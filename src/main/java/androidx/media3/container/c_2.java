/*
 * Logs a warning under the given tag, with the int value appended to the message.
 */
package androidx.media3.container;

import androidx.media3.common.util.Log;

public final class c_2 {
    public static void a(int value, String message, String tag) {
        Log.w(tag, new StringBuilder(message).append(value).toString());
    }
}
