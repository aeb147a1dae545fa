package app.metrics2

/** One ad result the metrics record: an impression, a no-fill or a cached ad. */
internal sealed interface AdResult
