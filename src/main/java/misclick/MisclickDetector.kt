/*
 * Both fields are volatile, so other threads see each click at once.
 */
package misclick

/** Whether the shown banner was clicked, and when (epoch ms): what a misclick is judged by. */
class MisclickDetector {
    @Volatile
    var clicked: Boolean = false

    @Volatile
    var clickTime: Long = 0L
}
