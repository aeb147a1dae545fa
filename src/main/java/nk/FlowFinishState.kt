/*
 * Exposes only a read-only flag; implementations decide how it becomes true.
 */
package nk

/**
 * A flow the splash screen waits for before it opens the main screen.
 */
interface FlowFinishState {
    val isFinished: Boolean
}
