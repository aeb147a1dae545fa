/*
 * Holds two small static text helpers. The class also implements an extractor constructor supplier
 * and the xq.d interface, and both interface methods just forward to a static elsewhere.
 */
package androidx.compose.material.ripple;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import io.bidmachine.media3.extractor.DefaultExtractorsFactory;

import java.lang.reflect.Constructor;
import java.util.concurrent.ScheduledExecutorService;

import xq.o;
import xq.w_2;

import yq.s;

public final class f_2
        implements DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        xq.d {

    /**
     * Appends value through StringBuilder.append(Object), so a null value becomes the text "null"
     * rather than throwing, while a null prefix does throw.
     */
    public static String concat(String prefix, Object value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * Attaches a new StyleSpan from start to end. Both positions must lie within the builder's
     * length, or setSpan throws.
     */
    public static void setStyleSpan(int style, SpannableStringBuilder builder, int start, int end, int flags) {
        builder.setSpan(new StyleSpan(style), start, end, flags);
    }

    @Override
    public final Object a(w_2 container) {

        // Reading the field makes sure ExecutorsRegistrar is initialized.
        o<ScheduledExecutorService> scheduledExecutor = ExecutorsRegistrar.a;
        // The container argument is never consulted, and the same s.INSTANCE is returned on every
        // call.
        return s.INSTANCE;
    }

    @Override
    public final Constructor getConstructor() {

        return DefaultExtractorsFactory.b();
    }
}
