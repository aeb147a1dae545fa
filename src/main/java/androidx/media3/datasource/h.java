/*
 * Predicate that casts its input to a String and tests it with NullFilteringHeadersMap.c.
 */
package androidx.media3.datasource;

public final class h implements lq.n {
    @Override // lq.n
    public final boolean apply(Object name) {
        return DefaultHttpDataSource.NullFilteringHeadersMap.c((String) name);
    }
}
