package app.ui.gesture

import app.editor.model.Point
import app.editor.model.Rect
import app.editor.model.Transform
import app.video.enums.SeekMode

/**
 * Gesture activity that keeps the capture list's base time (set from a capture's menu) and
 * hands the gestures on under the names its subclass uses.
 */
abstract class FileSettings : GestureTransformActivity() {
    var timeBase = 0L

    val slop: Float
        get() = touchSlop

    val frameBounds: Rect
        get() = bounds

    open fun onTouchMove(point: Point, previous: Point, initialPoint: Point) {}
    open fun onTouchEnd(point: Point, previous: Point, initialPoint: Point) {}
    open fun onTouchScale(transform: Transform) {}

    fun calcDelta(pre: Point, pos: Point, seekMode: SeekMode?) = computeScrollDelta(pre, pos, seekMode)

    override fun onPointerMove(point: Point, previous: Point, initialPoint: Point) {
        onTouchMove(point, previous, initialPoint)
    }

    override fun onPointerUp(point: Point, previous: Point, initialPoint: Point) {
        onTouchEnd(point, previous, initialPoint)
    }

    override fun applyTransform(transform: Transform) {
        super.applyTransform(transform)
        onTouchScale(transform)
    }
}
