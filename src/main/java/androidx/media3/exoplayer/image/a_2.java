/*
 * Decodes image bytes into a Bitmap through BitmapFactoryImageDecoder.Factory.a, and serves as a
 * callback that calls c() on an f_2.a_2 target.
 */
package androidx.media3.exoplayer.image;

import android.graphics.Bitmap;

import com.lormetix.adn.d.j_2;
import com.lormetix.adn.m.f_2;

public final class a_2 implements BitmapFactoryImageDecoder.BitmapDecoder, j_2 {
    @Override // com.lormetix.adn.d.j_2
    public void a(Object target) {
        ((f_2.a_2) target).c();
    }

    @Override // androidx.media3.exoplayer.image.BitmapFactoryImageDecoder.BitmapDecoder
    public final Bitmap decode(byte[] data, int length) {
        // The length goes first and the array second, the reverse of decode's own parameter order.
        return BitmapFactoryImageDecoder.Factory.a(length, data);
    }
}
