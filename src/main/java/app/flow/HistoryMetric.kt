package app.flow

import app.metrics.MetricSource

/** A metric holding a history of purchases. */
interface HistoryMetric : MetricSource<List<RevenueHistoryRecord>>
