/*
 * Draws a speed gauge as the lower half of an ellipse centred on the view's top edge. It paints a
 * filled background, the current value as text, and an outline arc whose length shows where
 * currentValue sits between startValue and endValue. Every property setter calls invalidate, so
 * any change schedules a redraw, including the attribute reads during construction. The arc fills
 * in two quarters: the left quarter covers startValue to centerValue, and the bottom-to-right
 * quarter covers centerValue to endValue, so each half can use its own scale.
 */
package com.dramelin.ugotoru.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dramelin.ugotoru.R
import kotlin.math.max
import kotlin.math.min

/**
 * active is not read from XML attributes; it only switches text and outline colours between white
 * and yellow.
 */
class RangeCircleView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    // Minimum value
    var startValue: Float = 0f
        set(value) { field = value; invalidate() }
    // Highlighted state
    var active: Boolean = false
        set(value) { field = value; invalidate() }
    // Value at the middle of the arc
    var centerValue: Float = 0.5f
        set(value) { field = value; invalidate() }
    // Maximum value
    var endValue: Float = 1f
        set(value) { field = value; invalidate() }
    // Current value
    var currentValue: Float = 0.5f
        set(value) { field = value; invalidate() }

    private val inactiveTextColor = Color.WHITE
    private val activeTextColor = Color.YELLOW
    private val inactiveStrokeColor = Color.WHITE
    private val activeStrokeColor = Color.YELLOW
    private val indicatorColor = context.getColor(R.color.speedIndicator)

    private val paint = Paint()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RangeCircleView, 0, 0)
        startValue = typedArray.getFloat(R.styleable.RangeCircleView_rangeCircleViewStartValue, 0f)
        centerValue = typedArray.getFloat(R.styleable.RangeCircleView_rangeCircleViewCenterValue, 0.5f)
        endValue = typedArray.getFloat(R.styleable.RangeCircleView_rangeCircleViewEndValue, 1f)
        currentValue = typedArray.getFloat(R.styleable.RangeCircleView_rangeCircleViewCurrentValue, 0.5f)
        typedArray.recycle()
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.style = Paint.Style.FILL
        paint.color = indicatorColor
        // The box runs from -height to height, so the ellipse's centre is the top-middle point.
        // Sweeping 0° to 180° clockwise from the right covers the bottom half, the only part
        // inside the view, and useCenter fills it as a wedge.
        canvas.drawArc(0f, 0f - height, width.toFloat(), height.toFloat(), 0f, 180f, true, paint)

        val density = resources.displayMetrics.density

        // Draw the text in the center of the circle
        paint.textSize = 10f * density
        paint.textAlign = Paint.Align.CENTER
        if (active) {
            paint.color = activeTextColor
        } else {
            paint.color = inactiveTextColor
        }
        val formatSpeed = String.format("x %.1f", currentValue)
        // The baseline sits one dp below mid-height. The value is printed with one decimal, e.g.
        // 1.5 prints "x 1.5".
        canvas.drawText(formatSpeed, width / 2f, height / 2f + density, paint)

        // Set up the paint for the arcs
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f * density

        // Draw the range circle
        if (active) {
            paint.color = activeStrokeColor
        } else {
            paint.color = inactiveStrokeColor
        }
        // Calculate the sweep angle based on the current value
        val sweepAngle1 = 90f * (min(currentValue, centerValue) - startValue) / (centerValue - startValue)
        // The one-dp inset keeps the stroke inside the view; ending at 180° grows this arc from
        // the left edge toward the bottom.
        canvas.drawArc(0f + density, 0f - height + density, width - density, height - density, 180f - sweepAngle1, sweepAngle1, false, paint)
        if (currentValue > centerValue) {
            // With center 0.5, end 1 and current 0.75 this sweeps 90 × 0.25 / 0.5 = 45°, from 45°
            // to 90°, extending from the bottom toward the right edge.
            val sweepAngle2 = 90f * max(currentValue - centerValue, 0f) / (endValue - centerValue)
            canvas.drawArc(0f + density, 0f - height + density, width - density, height - density, 90f - sweepAngle2, sweepAngle2, false, paint)
        }
    }
}
