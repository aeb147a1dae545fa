package androidx.compose.foundation.gestures;

public final class v1_2 {
    // One step of a hash combination: (hash + hash of value) * multiplier.
    public static int a(int initialHash, int multiplier, long value) {
        return (initialHash + Long.hashCode(value)) * multiplier;
    }

}
