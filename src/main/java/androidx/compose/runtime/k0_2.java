/*
 * Single-argument function that casts its argument to NextFrameEndAwaiter and returns
 * NextFrameEndCallbackQueue.b applied to it.
 */
package androidx.compose.runtime;

public final class k0_2 implements xy.l {

    @Override
    public final Object invoke(Object awaiter) {

        return NextFrameEndCallbackQueue.b((NextFrameEndCallbackQueue.NextFrameEndAwaiter) awaiter);
    }
}
