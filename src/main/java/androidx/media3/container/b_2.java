/*
 * Restores Rating objects from bundles, forwards a callback result to D.a, and subtracts a scaled
 * sum of two ints from a total.
 */
package androidx.media3.container;

import android.os.Bundle;

import com.lormetix.adn.d.j_2;
import com.lormetix.adn.p.D;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Rating;

public final class b_2 implements Bundleable.Creator, j_2 {
    public static int b(int first, int second, int factor, int total) {
        // Example: first 2, second 3, factor 4 and total 30 give 30 - (5 * 4) = 10; int arithmetic
        // wraps silently on overflow.
        return total - ((first + second) * factor);
    }

    @Override // com.lormetix.adn.d.j_2
    public void a(Object result) {
        // The result must be a D.b_2, or the cast throws ClassCastException.
        D.a((D.b_2) result);
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return Rating.a(bundle);
    }
}
