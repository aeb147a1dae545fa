/*
 * Wraps the Android Context that VersionMigrationCoroutine uses to find and delete databases.
 */
package analytics.migration

import android.content.Context

internal class MigrationEnvironment(val context: Context)
