package request

/** The ad request events are sent for: its ad type's name. */
class AdRequestThread(val type: String)
