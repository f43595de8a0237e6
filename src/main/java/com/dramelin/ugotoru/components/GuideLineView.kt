/*
 * Draws a dashed guide grid centred in the view, with lines every 50dp outward from the centre in
 * both directions. onDraw fills mPath twice, first with the light lines stroked in colorGridLight
 * and then with the dark lines in colorGridDark. Both passes use the same paint: 1dp wide, 5dp
 * dashes and 5dp gaps. Each dark segment starts 5dp before its light one, so the dark dashes fall
 * in the light gaps and every line alternates light and dark.
 */
package com.dramelin.ugotoru.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

import com.dramelin.ugotoru.R

class GuideLineView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet) :
    FrameLayout(ctx, attrs, 0) {
    val mScale: Float = ctx.resources.displayMetrics.density
    val mPaint: Paint = Paint()
    /**
     * Grid spacing is 50dp in pixels, so a density of 3 gives 150px.
     */
    val mUnit = 50 * mScale
    val mPath: Path = Path()

    init {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mScale
        mPaint.pathEffect = DashPathEffect(floatArrayOf(5 * mScale, 5 * mScale), 0f)
        // A FrameLayout skips onDraw unless told otherwise; the grid is drawn there.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // rewind clears the lines left from the previous frame while keeping the path's memory for
        // reuse.
        mPath.rewind()
        val midX = width / 2
        val midY = height / 2

        // midX is an Int, so this is a Float and toInt floors it. For example, width 1080 at
        // density 3 gives 540 / 150 = 3.6, which puts lines at x 540, 690, 840 and 990, mirrored
        // at 390, 240 and 90.
        val divs = midX / mUnit
        mPaint.color = context.getColor(R.color.colorGridLight)
        for (i in 0..divs.toInt()) {
            mPath.apply {
                // Light vertical segments start 2.5dp on either side of the centre row, which
                // leaves a 5dp gap there.
                moveTo(midX + mUnit * i, midY + 2.5f * mScale)
                lineTo(midX + mUnit * i, height.toFloat())
                moveTo(midX + mUnit * i, midY - 2.5f * mScale)
                lineTo(midX + mUnit * i, 0f)

                // Index 0 is the centre line itself, so it is drawn once rather than mirrored onto
                // itself.
                if (i != 0) {
                    moveTo(midX - mUnit * i, midY + 2.5f * mScale)
                    lineTo(midX - mUnit * i, height.toFloat())
                    moveTo(midX - mUnit * i, midY - 2.5f * mScale)
                    lineTo(midX - mUnit * i, 0f)
                }
            }
        }

        val rowDivs = midY / mUnit
        for (i in 0..rowDivs.toInt()) {
            mPath.apply {
                moveTo(midX + 2.5f * mScale, midY + mUnit * i)
                lineTo(width.toFloat(), midY + mUnit * i)
                moveTo(midX - 2.5f * mScale, midY + mUnit * i)
                lineTo(0f, midY + mUnit * i)

                if (i != 0) {
                    moveTo(midX + 2.5f * mScale, midY - mUnit * i)
                    lineTo(width.toFloat(), midY - mUnit * i)
                    moveTo(midX - 2.5f * mScale, midY - mUnit * i)
                    lineTo(0f, midY - mUnit * i)
                }
            }
        }
        canvas.drawPath(mPath, mPaint)

        // The path is emptied before the dark pass so the light lines are not stroked again in the
        // dark colour.
        mPath.rewind()
        mPaint.color = context.getColor(R.color.colorGridDark)

        for (i in 0..divs.toInt()) {
            mPath.apply {
                moveTo(midX + mUnit * i, midY - 2.5f * mScale)
                lineTo(midX + mUnit * i, height.toFloat())
                moveTo(midX + mUnit * i, midY - 7.5f * mScale)
                lineTo(midX + mUnit * i, 0f)

                if (i != 0) {
                    moveTo(midX - mUnit * i, midY - 2.5f * mScale)
                    lineTo(midX - mUnit * i, height.toFloat())
                    moveTo(midX - mUnit * i, midY - 7.5f * mScale)
                    lineTo(midX - mUnit * i, 0f)
                }
            }
        }

        for (i in 0..rowDivs.toInt()) {
            mPath.apply {
                moveTo(midX - 2.5f * mScale, midY + mUnit * i)
                lineTo(width.toFloat(), midY + mUnit * i)
                moveTo(midX - 7.5f * mScale, midY + mUnit * i)
                lineTo(0f, midY + mUnit * i)

                if (i != 0) {
                    moveTo(midX - 2.5f * mScale, midY - mUnit * i)
                    lineTo(width.toFloat(), midY - mUnit * i)
                    moveTo(midX - 7.5f * mScale, midY - mUnit * i)
                    lineTo(0f, midY - mUnit * i)
                }
            }
        }

        canvas.drawPath(mPath, mPaint)
    }
}
