package anr

/**
 * AnrReport
 *
 * Represents a detected ANR (Application Not Responding) event,
 * containing the duration and the main thread stack trace.
 */
class AnrReport(
    val durationMs: Long,
    stack: Array<StackTraceElement>,
) {
    /**
     * The stack is turned into text once, one frame per line, so the frame array is not kept.
     */
    val stackTrace: String = buildString {
        for (element in stack) {
            append(element.toString()).append("\n")
        }
    }

    override fun toString(): String {
        return "Application Not Responding for at least $durationMs ms. \n$stackTrace"
    }
}
