/*
 * Bundles the injected services into one Dependencies implementation; the ANR counter is only a
 * constructor parameter and is not kept as a property.
 */
package app.di

import analytics2.AnalyticsManager
import app.analytics2.AdEventSink
import app.utils.Clock
import j7.AdConfig
import anr.AnrDailyCounter
import sd.Scheduler

class DefaultDependencies(
	anrDailyCounter: AnrDailyCounter,
	override val scheduler: Scheduler,
	override val clock: AnalyticsManager,
	override val networkClient: Clock,
	override val settings: AdEventSink,
	override val firstPartyEventConsumer: AdConfig
) : Dependencies
