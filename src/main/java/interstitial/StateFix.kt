package interstitial

import io.reactivex.subjects.Subject

/**
 * Kept by an interstitial controller with its state subject; the first commit shows no more of it
 * than this constructor.
 */
class StateFix(val controller: InterstitialController, val states: Subject<Int>) : StateFixHolder
