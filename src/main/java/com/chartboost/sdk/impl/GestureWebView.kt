/*
 * A WebView that notes whether the user has touched it. Each touch goes first through
 * dispatchTouchEvent, which reports it to DetectTouchUtils, then to onTouchEvent, where a
 * GestureDetector sets gestureDetected on any down event. The flag stays true until
 * resetGestureDetected clears it.
 */
package com.chartboost.sdk.impl

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView

import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class GestureWebView(context: Context) : WebView(context) {
    var gestureDetected = false
        private set
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            gestureDetected = true
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector's result is ignored, so the WebView's own touch handling still receives
        // every event.
        gestureDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    fun resetGestureDetected() {
        gestureDetected = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("com.chartboost", this, me)
        return super.dispatchTouchEvent(me)
    }
}
