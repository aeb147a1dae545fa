package app.flow

import app.metrics.MetricSource

/**
 * A counter metric that stores integer value.
 */
interface CountMetric : MetricSource<Int>
