package overrides

/**
 * Experiment groups forced for this device; none are set at start-up.
 */
class ExperimentOverrides
