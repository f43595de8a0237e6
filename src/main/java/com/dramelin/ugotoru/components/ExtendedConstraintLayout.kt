/*
 * Clips a ConstraintLayout's children to a rounded rectangle and can force the view to a square
 * size. The radius and the square flag are read from styled attributes at inflation, and both can
 * be changed later. onSizeChanged stores the view bounds and rebuilds clipPath, which dispatchDraw
 * applies only while the children draw.
 */
package com.dramelin.ugotoru.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.ResIds

class ExtendedConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs, 0) {
    private val clipPath = Path()
    private val bounds = RectF()

    var cornerRadius = 0
        set(value) {
            if (field != value) {
                field = value
                updateClipPath()
                invalidate()
            }
        }
    var square = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    init {
        // Attributes are read by index within ResIds.ToolbarAttrs. Index 0 is the radius in
        // pixels, defaulting to 0 for square corners, and index 1 is the square flag, defaulting
        // to false.
        with(context.obtainStyledAttributes(attrs, ResIds.ToolbarAttrs, 0, 0)) {
            cornerRadius = getDimensionPixelSize(0, 0)
            square = getBoolean(1, false)
            recycle()
        }
    }

    @Override
    public override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring the canvas keeps the clip from affecting anything drawn after the
        // children.
        val saved = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saved)
    }

    fun updateClipPath() {
        clipPath.reset()
        clipPath.addRoundRect(
            bounds,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
        clipPath.close()
    }

    @Override
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions get the spec with the smaller size, mode included. For example, width
        // 300 and height 500 are measured as 300 by 300.
        if (square) {
            if (View.MeasureSpec.getSize(widthMeasureSpec) < View.MeasureSpec.getSize(heightMeasureSpec))
                super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            else
                super.onMeasure(heightMeasureSpec, heightMeasureSpec)
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    @Override
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        updateClipPath()
    }
}
