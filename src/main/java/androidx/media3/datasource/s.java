/*
 * DataSource factory that returns PlaceholderDataSource.b()'s result on each createDataSource
 * call.
 */
package androidx.media3.datasource;

public final class s implements DataSource.Factory {
    @Override // androidx.media3.datasource.DataSource.Factory
    public final DataSource createDataSource() {
        return PlaceholderDataSource.b();
    }
}
