/*
 * Holds a settable finish flag, false until set, which toString prints.
 */
package nk

/**
 * Whether the consent flow of the splash screen has finished.
 */
class ConsentFlowState : FlowFinishState {
    override var isFinished: Boolean = false

    override fun toString(): String = "ConsentFlowState(isFinished=$isFinished)"
}
