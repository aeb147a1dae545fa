package com.lorrafen.ads.controller.interstitial

/** Listens to an auction interstitial's events. */
interface InterstitialEventListener
