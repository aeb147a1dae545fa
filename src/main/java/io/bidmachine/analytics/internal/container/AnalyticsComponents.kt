/*
 * Holds the application context and lazily builds the database components, a system time manager
 * and a service locator, each created once on first access.
 */
package io.bidmachine.analytics.internal.container

import android.content.Context
import io.bidmachine.util.time.SystemTimeManagerInstance
import io.bidmachine.util.time.TimeManagerInstance

internal class AnalyticsComponents(context: Context) {

    /**
     * Only the application context is stored, so the Context passed in is not retained.
     */
    val appContext: Context = context.applicationContext

    val databaseComponents by lazy { DatabaseComponents(appContext) }

    val timeManager: TimeManagerInstance by lazy { SystemTimeManagerInstance() }

    val serviceLocator by lazy { ServiceLocator() }
}
