package cyvonor

import bidding.AdResult
import bidding.ConsentMap as AttemptKey

// True when the loaded [winner] is the result this key was created for.
fun AttemptKey.matchesAttempt(loaded: Boolean, winner: AdResult.Success<*>?): Boolean =
    winner != null && loaded
        && (this.adNetwork == winner.adNetwork && this.adUnit == winner.adUnit && this.id == winner.requestId)
