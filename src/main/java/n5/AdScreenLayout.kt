package n5

/** Layout of the in-house ad screen: scrim, click-through action and close button. */
class AdScreenLayout(
    val showScrim: Boolean,
    val showClickThroughAction: Boolean,
    val closeButton: CloseButton,
) {
    /** The close button and where it sits. */
    class CloseButton(val isVisible: Boolean, val position: Position)

    /**
     * [horAlignment]/[verAlignment] 1 put the button at the right/bottom, else left/top;
     * [horizontal]/[vertical] pick the side its margin goes to.
     */
    class Position(val horAlignment: Int, val verAlignment: Int, val horizontal: Int, val vertical: Int)
}
