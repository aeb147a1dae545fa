package rewarded

import io.reactivex.subjects.Subject

/**
 * Holds the controller together with the subject of its states, so neither is collected while
 * the controller lives.
 */
class StateFix(
    val controller: RewardedController,
    val states: Subject<Int>
) : StateFixHolder
