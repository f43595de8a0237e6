/*
 * Turns touches on a FrameLayout into host callbacks. Each event is first offered to a
 * GestureDetector driven by ScrubGestureListener, and anything it does not report as handled is
 * tracked here as a single-pointer drag. One pointer id is followed at a time, with its start,
 * previous and current positions passed to touchBegin, touchMove and touchEnd. Tracking resets to
 * -1 when that pointer lifts or the gesture ends or is cancelled. While scrubbing is set, the
 * FrameLayout's own handling is skipped and the final lift calls longPressUp.
 */
package com.dramelin.ugotoru.components

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import app.ui.gesture.ScrubGestureListener
import app.editor.model.Point

class ScrubFrameLayout(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet, 0) {
    private val gestureListener = ScrubGestureListener(this, context)
    /**
     * Writable from outside; this class only reads it and clears it on the final lift or cancel.
     */
    var scrubbing = false
    private val gestureDetector = GestureDetector(context, gestureListener)
    /**
     * The swipe hooks and singleTapConfirmed default to doing nothing and are not invoked anywhere
     * in this class.
     */
    var swipeUp: () -> Boolean = { false }
    var swipeDown: () -> Boolean = { false }
    var swipeLeft: () -> Boolean = { false }
    var swipeRight: () -> Boolean = { false }
    var longPressUp: () -> Unit = {}
    var singleTapConfirmed: () -> Unit = {}
    private var activePointerId = -1
    private var startPoint = Point(0f, 0f)
    private var lastPoint = Point(0f, 0f)

    // point
    var touchBegin: (Point) -> Unit = {}
    // point, lastPoint, startPoint
    var touchMove: (Point, Point, Point) -> Unit = { _, _, _ -> }
    // end point, lastPoint, startPoint
    var touchEnd: (Point, Point, Point) -> Unit = { _, _, _ -> }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // An event the detector reports as handled skips all tracking below, including touchBegin
        // on a down.
        if (gestureDetector.onTouchEvent(motionEvent)) {
            return true
        }
        if (!scrubbing) {
            // Its return value is ignored; this method returns true regardless.
            super.onTouchEvent(motionEvent)
        }
        val action = motionEvent.actionMasked

        // Get the index of the pointer associated with the action.
        val index = motionEvent.actionIndex
        val eventPointerId = motionEvent.getPointerId(index)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = eventPointerId
                if (activePointerId >= 0) {
                    val pointerIndex = motionEvent.findPointerIndex(activePointerId)
                    // Coordinates are truncated to whole pixels, e.g. x 12.8 becomes 12.0.
                    val point = Point(motionEvent.getX(pointerIndex).toInt().toFloat(), motionEvent.getY(pointerIndex).toInt().toFloat())
                    touchBegin(point)
                    startPoint = point
                    lastPoint = point
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger is adopted only when nothing is tracked, e.g. after the tracked
                // finger lifted; it resets the start and last points but does not call touchBegin.
                if (activePointerId == -1) {
                    // 他のイベントから来てるかも...
                    activePointerId = eventPointerId
                    if (eventPointerId >= 0) {
                        val pointerIndex = motionEvent.findPointerIndex(eventPointerId)
                        val point = Point(motionEvent.getX(pointerIndex).toInt().toFloat(), motionEvent.getY(pointerIndex).toInt().toFloat())
                        lastPoint = point
                        startPoint = point
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                var point = Point(0f, 0f)
                if (activePointerId >= 0) {
                    val pointerIndex = motionEvent.findPointerIndex(activePointerId)
                    point = Point(motionEvent.getX(pointerIndex).toInt().toFloat(), motionEvent.getY(pointerIndex).toInt().toFloat())
                    touchMove(point, lastPoint, startPoint)
                }
                // lastPoint advances only after touchMove has seen the old value, so each call
                // gets the step since the previous move.
                lastPoint = point
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Lifting an untracked finger is ignored, and lifting the tracked one does not
                // hand tracking to a finger still down.
                if (activePointerId == eventPointerId) {
                    val pointerIndex = motionEvent.findPointerIndex(activePointerId)
                    val point = Point(motionEvent.getX(pointerIndex).toInt().toFloat(), motionEvent.getY(pointerIndex).toInt().toFloat())
                    touchEnd(point, lastPoint, startPoint)
                    activePointerId = -1
                    lastPoint = Point(0f, 0f)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // longPressUp fires before touchEnd, and scrubbing is cleared on every final lift,
                // or when a parent takes the gesture over.
                if (scrubbing) {
                    scrubbing = false
                    longPressUp()
                }
                if (activePointerId >= 0) {
                    val pointerIndex = motionEvent.findPointerIndex(activePointerId)
                    val point = Point(motionEvent.getX(pointerIndex).toInt().toFloat(), motionEvent.getY(pointerIndex).toInt().toFloat())
                    touchEnd(point, lastPoint, startPoint)
                    activePointerId = -1
                    lastPoint = Point(0f, 0f)
                }
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true
    }
}
