/*
 * Serializes f0_2 events to UTF-8 bytes as a datatransport Transformer, and offers helpers that
 * raise an SQLite exception and build a flag-prefixed string.
 */
package androidx.media3.exoplayer.util;

import androidx.sqlite.SQLite;

import com.google.android.datatransport.Transformer;

import app.user.f0_2;

import hr.d;

import hy.i;

import java.nio.charset.Charset;

public final class a_2 implements Transformer {
    public static i a(int errorCode, String message) {
        SQLite.throwSQLiteException(errorCode, message);
        // Reached only if throwSQLiteException returns normally.
        return new i();
    }

    public static StringBuilder b(String prefix, String first, String second, String third, boolean flag) {
        // The flag comes right after the prefix: ("x=", "a", "b", "c", true) gives "x=trueabc".
        return new StringBuilder(prefix).append(flag).append(first).append(second).append(third);
    }

    @Override // com.google.android.datatransport.Transformer
    public final Object apply(Object input) {
        f0_2 event = (f0_2) input;
        // Throws NullPointerException if kr.a_2.c is null, before any encoding.
        kr.a_2.c.getClass();
        return d.a.a(event).getBytes(Charset.forName("UTF-8"));
    }
}
