package analytics2

/** One ML event count: the event name and how often it was logged. */
typealias MlEvent2 = Pair<String, Int>
