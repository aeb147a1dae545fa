package androidx.compose.ui.graphics;

/**
 * Returns the ordinal of the platform EXCLUSION blend mode, meaning its position in the enum
 * declaration.
 */
public final class ExclusionBlendHelper {

    public static int exclusionOrdinal() {
        return android.graphics.BlendMode.EXCLUSION.ordinal();
    }
}
