package loadstate

/**
 * A mediator loader's outcome: [Loaded] with its ad, or a state without one (a failure).
 */
interface LoadState<out T> {
    interface Loaded<out T> : LoadState<T> {
        val ad: T
    }
}
