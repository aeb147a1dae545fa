/*
 * Predicate that casts its input to DefaultPreloadManager.Status and tests it with
 * SourcePreloadControl.c.
 */
package androidx.media3.exoplayer.source.preload;

import lq.n;

public final class c_2 implements n {
    @Override // lq.n
    public final boolean apply(Object status) {
        return DefaultPreloadManager.SourcePreloadControl.c((DefaultPreloadManager.Status) status);
    }
}
