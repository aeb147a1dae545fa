/*
 * Predicate that casts each input to a Map.Entry and tests it with NullFilteringHeadersMap.b.
 */
package androidx.media3.datasource;

import java.util.Map;

public final class g implements lq.n {
    @Override // lq.n
    public final boolean apply(Object entry) {
        return DefaultHttpDataSource.NullFilteringHeadersMap.b((Map.Entry) entry);
    }
}
