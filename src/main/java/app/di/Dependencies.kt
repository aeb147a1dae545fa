/*
 * Lists the shared services a component receives, each as a read-only property that
 * implementations supply.
 */
package app.di

import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.utils.Clock
import config.AdConfig
import delay.DelayTracker

interface Dependencies {
	val scheduler: DelayTracker
	val networkClient: Clock
	val clock: AnalyticsManager
	val settings: AdEventLogger
	val firstPartyEventConsumer: AdConfig
}
