package app.flow

import app.metrics.MetricSource
import revenue.BidResult

/**
 * A list metric that stores revenue values.
 */
interface RevenueListMetric : MetricSource<List<BidResult>>
