package cyvonor

import attempt.AdResult
import attempt.AttemptKey

// True when the loaded [winner] is the result this key was created for.
fun AttemptKey.matchesAttempt(loaded: Boolean, winner: AdResult.Success<*>?): Boolean =
    winner != null && loaded
        && (this.network == winner.network && this.name == winner.name && this.id == winner.id)
