package app.flow

import app.metrics.MetricSource
import revenue.BidResult

/**
 * A metric that stores a [BidResult] value.
 */
interface RevenueValueMetric : MetricSource<BidResult>
