/*
 * Holds the last k5.a_2 value, starting from params.a. A new value is forwarded to params.b only
 * when it differs, so repeated values are dropped.
 */
package com.lorrafen.ads.safety

import androidx.annotation.Keep

import b5.a_2

internal class SafetyControllerImpl(params: l5.a_2) : a_2 {

    @Keep
    private val adTrackerController = params.b

    private var currentValue: k5.a_2 = params.a

    override fun a(value: k5.a_2) {
        if (currentValue == value) return
        adTrackerController.a(value)
        currentValue = value
    }

}
