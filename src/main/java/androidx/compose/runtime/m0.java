/*
 * Two string helpers plus an xq.d implementation whose a method passes the container to
 * TransportRegistrar.a.
 */
package androidx.compose.runtime;

import com.google.firebase.datatransport.TransportRegistrar;

import xq.w_2;

public final class m0 implements xq.d {

    /**
     * Value is appended after prefix despite the parameter order, so concat(5, "n=") gives "n=5".
     */
    public static String concat(Object value, String prefix) {
        return new StringBuilder(prefix).append(value).toString().toString();
    }

    /**
     * Appends to the caller's builder and returns its whole contents, so earlier text is kept and
     * the builder is changed.
     */
    public static String appendInterned(String text, String suffix, StringBuilder builder) {
        builder.append(text.intern());
        builder.append(suffix);
        return builder.toString();
    }

    @Override
    public Object a(w_2 container) {

        return TransportRegistrar.a(container);
    }
}
