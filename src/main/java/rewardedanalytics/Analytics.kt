package rewardedanalytics

/**
 * Reports what a rewarded controller did on its own.
 */
interface Analytics {
    /** A close without a reward was turned into a completion; [state] is the state it closed from. */
    fun reportCompletionFix(state: String)
}
