package androidx.compose.foundation.gestures;

import com.ironsource.mediationsdk.logger.IronLog;

/**
 * Shared string helpers that keep repeated concatenation out of call sites.
 */
public final class h {
    // Builds prefix + id + suffix.
    public static String a(int id, String prefix, String suffix) {
        // For example, a(7, "id=", ";") returns "id=7;".
        return new StringBuilder(prefix).append(id).append(suffix).toString();
    }

    // Appends the message and logs the whole builder at verbose level.
    public static void b(StringBuilder sb, String message, IronLog logger) {
        // This mutates the caller's builder, so the message stays appended after the call.
        sb.append(message);
        logger.verbose(sb.toString());
    }

}
