package userdata

import android.app.ActivityManager

/** Wipes the app's data through [activityManager]; this ends the app process. */
class UserDataCleaner(val activityManager: ActivityManager)
