/*
 * Supplies the extension constructor returned by DefaultExtractorsFactory.b() to the extractors
 * factory's extension loader.
 */
package androidx.media3.extractor;

import java.lang.reflect.Constructor;

public final class a_2 implements DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier {
    @Override // androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public final Constructor getConstructor() {
        return DefaultExtractorsFactory.b();
    }
}
