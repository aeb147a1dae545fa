/*
 * Restores Player.PositionInfo objects from bundles and offers an arithmetic helper that adds a
 * base to f_2.b's result and scales the sum.
 */
package androidx.media3.container;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Player;

import qq.f_2;

public final class a_2 implements Bundleable.Creator {
    public static int a(int base, int multiplier, long value) {
        // Example: base 3, multiplier 31 and f_2.b returning 7 give (7 + 3) * 31 = 310.
        return (f_2.b(value) + base) * multiplier;
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return Player.PositionInfo.a(bundle);
    }
}
