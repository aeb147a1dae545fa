/*
 * Two-argument function capturing a key and an inner xy.p. On each call it casts the composer and
 * changed flags and returns EffectsKt.a with the captured pair.
 */
package androidx.compose.runtime;

public final class t implements xy.p {

    public final xy.p function;

    public final int key;

    public t(int key, xy.p function) {
        this.function = function;
        this.key = key;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {

        Composer currentComposer = (Composer) composer;
        int changedFlags = (Integer) changed;
        // The function comes before key here, the reverse of the constructor's parameter order.
        return EffectsKt.a(this.function, this.key, currentComposer, changedFlags);
    }
}
