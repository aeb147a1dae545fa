/*
 * Supplies the extension constructor from DefaultExtractorsFactory.c(), and appends an ad format's
 * label followed by a suffix to a builder.
 */
package androidx.media3.extractor;

import com.applovin.mediation.MaxAdFormat;

import java.lang.reflect.Constructor;

public final class b_2 implements DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier {
    public static void a(MaxAdFormat adFormat, StringBuilder builder, String suffix) {
        // The label goes in before the suffix; label "X" with suffix "_id" appends "X_id".
        builder.append(adFormat.getLabel());
        builder.append(suffix);
    }

    @Override // androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public Constructor getConstructor() {
        return DefaultExtractorsFactory.c();
    }
}
