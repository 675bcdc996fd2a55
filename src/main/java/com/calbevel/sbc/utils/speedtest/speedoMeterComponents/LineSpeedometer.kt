package com.calbevel.sbc.utils.speedtest.speedoMeterComponents

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * The speed test's dial: an arc of marks from 0 to the maximum speed with the tick values, a
 * needle that moves to the measured speed, and a status line (text or icon) under the centre.
 */
class LineSpeedometer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val startAngle = 135f
    private val sweepAngle = 270f

    private var maxSpeed = 100f
    private var speed = 0f
    private var degreeBetweenMark = 6
    private var markWidth = dpTOpx(2f)
    private var withEffects = true
    private var withTremble = false
    private var refreshing = false
    private var ticks: List<Float> = emptyList()
    private var statusText: String? = null
    private var statusImage = 0
    private var animator: ValueAnimator? = null

    /** How many equal steps the tick values divide the dial into. */
    var tickNumber = 0

    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeCap = Paint.Cap.ROUND }
    private val speedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0, 150, 136); strokeCap = Paint.Cap.ROUND }
    private val needlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; strokeWidth = dpTOpx(3f) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textAlign = Paint.Align.CENTER; textSize = dpTOpx(12f) }

    fun dpTOpx(dp: Float): Float = dp * context.resources.displayMetrics.density

    fun setDegreeBetweenMark(degree: Int) {
        degreeBetweenMark = degree.coerceAtLeast(1)
        invalidate()
    }

    fun setMarkWidth(width: Float) {
        markWidth = width
        invalidate()
    }

    /** With effects the marks up to the speed are drawn in the speed colour. */
    fun setWithEffects(effects: Boolean) {
        withEffects = effects
        invalidate()
    }

    /** The needle stays still at the speed it reached (the app never asks it to waver). */
    fun setWithTremble(tremble: Boolean) {
        withTremble = tremble
    }

    fun setMaxSpeed(max: Float) {
        maxSpeed = if (max > 0f) max else 1f
        speed = speed.coerceAtMost(maxSpeed)
        invalidate()
    }

    /** The speeds written along the dial. */
    fun setTicks(values: List<Float>) {
        ticks = values
        invalidate()
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
        invalidate()
    }

    /** Moves the needle to a speed (within 0 and the maximum) over the given time. */
    fun speedTo(target: Float, durationMillis: Long) {
        animator?.cancel()
        val end = target.coerceIn(0f, maxSpeed)
        animator = ValueAnimator.ofFloat(speed, end).apply {
            duration = durationMillis
            addUpdateListener {
                speed = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun setStatusText(text: Int) {
        statusText = context.getString(text)
        statusImage = 0
        invalidate()
    }

    /** Shows an icon (a drawable resource) as the status instead of a text. */
    fun updateStatusImage(image: Int) {
        statusImage = image
        statusText = null
        invalidate()
    }

    /** Shows an icon (a drawable resource) on the dial, as between tests. */
    fun setImageDisplay(image: Int) {
        updateStatusImage(image)
    }

    /** While a test runs the dial shows its status text; between tests, its status icon. */
    fun setUpdateRefreshState(state: Boolean) {
        refreshing = state
        invalidate()
    }

    fun getSpeed(): Float = speed

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(width, height).toFloat()
        val radius = size / 2f - markWidth - dpTOpx(16f)
        val cx = width / 2f
        val cy = height / 2f
        val markLength = dpTOpx(12f)
        markPaint.strokeWidth = markWidth
        speedPaint.strokeWidth = markWidth
        val speedAngle = startAngle + sweepAngle * speed / maxSpeed
        var angle = 0f
        while (angle <= sweepAngle) {
            val a = Math.toRadians((startAngle + angle).toDouble())
            val paint = if (withEffects && startAngle + angle <= speedAngle) speedPaint else markPaint
            canvas.drawLine(
                cx + (radius - markLength) * Math.cos(a).toFloat(), cy + (radius - markLength) * Math.sin(a).toFloat(),
                cx + radius * Math.cos(a).toFloat(), cy + radius * Math.sin(a).toFloat(), paint
            )
            angle += degreeBetweenMark
        }
        ticks.forEach { tick ->
            val a = Math.toRadians((startAngle + sweepAngle * tick / maxSpeed).toDouble())
            val r = radius - markLength - dpTOpx(12f)
            canvas.drawText(String.format(Locale.US, "%.0f", tick), cx + r * Math.cos(a).toFloat(), cy + r * Math.sin(a).toFloat(), textPaint)
        }
        val needle = Math.toRadians(speedAngle.toDouble())
        canvas.drawLine(cx, cy, cx + radius * 0.7f * Math.cos(needle).toFloat(), cy + radius * 0.7f * Math.sin(needle).toFloat(), needlePaint)
        val status = dpTOpx(24f)
        if (statusImage != 0 && !refreshing) {
            ContextCompat.getDrawable(context, statusImage)?.let {
                it.bounds = RectF(cx - status / 2, cy + radius / 2, cx + status / 2, cy + radius / 2 + status).let { r ->
                    android.graphics.Rect(r.left.toInt(), r.top.toInt(), r.right.toInt(), r.bottom.toInt())
                }
                it.draw(canvas)
            }
        } else {
            statusText?.let { canvas.drawText(it, cx, cy + radius / 2 + status / 2, textPaint) }
        }
        canvas.drawText(String.format(Locale.US, "%.1f Mbps", speed), cx, cy + radius / 3, textPaint)
    }
}
