/*
 * Supplier whose get returns whatever DataSourceBitmapLoader.b() returns.
 */
package androidx.media3.datasource;

import lq.u;

public final class d implements u {
    @Override // lq.u
    public final Object get() {
        return DataSourceBitmapLoader.b();
    }
}
