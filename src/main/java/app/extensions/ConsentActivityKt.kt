/*
 * Activity helpers: one throws an IllegalStateException that names the activity class, the other
 * fetches the ActivityManager system service by casting.
 */
package app.extensions

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

/**
 * The consent screen opened before the consent module was initialised: fails with a clear message.
 */
fun failNotInitialized(activity: Activity): Nothing =
    throw IllegalStateException("${activity.javaClass.name} opened before the consent module was initialized")

fun getActivityManager(context: Context): ActivityManager =
    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
