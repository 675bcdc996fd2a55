/*
 * Draws three dots in equal slots across the width, white for the active one and gray for the
 * rest. A Runnable that reposts itself moves the highlight every 300 ms. Visibility changes
 * restart or stop that loop, and detaching stops it.
 */
package com.calbevel.sbc.ui.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots that light up one after another while a speed test runs; it animates while it is
 * shown.
 */
class DotProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dotCount = 3
    private var activeDot = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val step = object : Runnable {
        override fun run() {
            // Cycles 0, 1, 2, then back to 0.
            activeDot = (activeDot + 1) % dotCount
            invalidate()
            postDelayed(this, STEP_MILLIS)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val slot = width.toFloat() / dotCount
        // Example: a 90x20 view gives 30 px slots and a radius of 20/3, about 6.7 px.
        val radius = minOf(slot, height.toFloat()) / 3
        for (i in 0 until dotCount) {
            paint.color = if (i == activeDot) Color.WHITE else Color.GRAY
            canvas.drawCircle(slot * i + slot / 2, height / 2f, radius, paint)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Clearing first leaves at most one step pending, so repeated visibility events do not
        // speed up the cycle.
        removeCallbacks(step)
        if (isShown) postDelayed(step, STEP_MILLIS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(step)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val STEP_MILLIS = 300L
    }
}
