/*
 * Predicate that casts its input to a String and tests it with HttpDataSource.a.
 */
package androidx.media3.datasource;

public final class i implements lq.n {
    @Override // lq.n
    public final boolean apply(Object value) {
        return HttpDataSource.a((String) value);
    }
}
