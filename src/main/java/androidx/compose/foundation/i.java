/*
 * A Function1 that uses selector b to either pass a TextureView to
 * AndroidExternalSurface_androidKt.a or convert a JSONObject through xi_2.a.
 */
package androidx.compose.foundation;

import android.view.TextureView;

import com.inmobi.media.xi_2;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class i implements Function1 {
    public final int b;

    public i(int i) {
        this.b = i;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        Object objA;
        int i = this.b;
        // Only 0 picks the TextureView branch; all other values require a JSONObject argument.
        switch (i) {
            case 0:
                objA = AndroidExternalSurface_androidKt.a((TextureView) obj);
                break;
            default:
                objA = xi_2.a((JSONObject) obj);
                break;
        }
        return objA;
    }
}
