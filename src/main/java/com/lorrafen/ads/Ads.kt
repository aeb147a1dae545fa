/*
 * Gives the whole process access to the ads component: the holder builds it once from the
 * Application, using the manager factory's constructor.
 */
package com.lorrafen.ads

import android.app.Application
import app.utils.SingletonHolder

/**
 * The one ads component of the process. The Application creates it at start through [holder];
 * the plug-ins then read it with [getInstance].
 */
object Ads {
    @JvmField
    val holder: SingletonHolder<AdsComponent, Application> = SingletonHolder(AdsManagerFactory.MANAGER_CONSTRUCTOR)

    /**
     * JvmField exposes these three as static fields for Java callers, each the same object as its
     * AdType entry.
     */
    @JvmField
    val BANNER: AdType = AdType.BANNER

    @JvmField
    val INTERSTITIAL: AdType = AdType.INTERSTITIAL

    @JvmField
    val REWARDED: AdType = AdType.REWARDED

    /** Throws when the Application has not created the component yet. */
    @JvmStatic
    fun getInstance(): AdsComponent = holder.requireValue()
}
