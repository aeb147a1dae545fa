/*
 * Holds the application context for the push code. The companion is named Instance, so Java code
 * calls FcmManager.Instance.getInstance, which forwards to SingletonHolder.getOrCreate.
 */
package com.lorrafen.fcm

import android.content.Context
import app.utils.SingletonHolder

/**
 * Push (FCM) manager of the process; created at start-up, read later through Instance.
 */
class FcmManager private constructor(val context: Context) {

    companion object Instance : SingletonHolder<FcmManager, Context>({ FcmManager(it.applicationContext) }) {
        fun getInstance(context: Context): FcmManager = getOrCreate(context)
    }
}
