package androidx.media3.exoplayer.source.preload;

import com.inmobi.media.xi_2;

/* Runs one of two unrelated tasks, chosen by the kind index given at construction. */
public final class f_2 implements Runnable {
    /**
     * Kind 0 runs the preload source task; any other value casts the target to xi_2.
     */
    public final int b;
    public final Object c;

    public f_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.b) {
            case 0:
                PreloadMediaSource.c((PreloadMediaSource) this.c);
                return;
            default:
                xi_2.a((xi_2) this.c);
                return;
        }
    }
}
