package analytics.batch

/** The ETS event registrar: [SyncComponents] takes the events, stores them and signals the sends. */
internal typealias EventRegistrar = SyncComponents
