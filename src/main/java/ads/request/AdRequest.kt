package ads.request

/** A mediator load's request: its time limit (ms) and whether that limit (TMAX) applies. */
data class AdRequest(val timeout: Long, val flag: Boolean)
