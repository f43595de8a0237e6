package app.ui.gesture

import app.editor.model.Point
import app.editor.model.Transform

/**
 * Gesture activity that keeps the capture list's base time (set from a capture's menu) and
 * hands the gestures on to its subclass.
 */
abstract class FileSettings : GestureTransformActivity() {
    var timeBase = 0L

    open fun onTouchMove(point: Point, previous: Point, initialPoint: Point) {}
    open fun onTouchEnd(point: Point, previous: Point, initialPoint: Point) {}
    open fun onTouchScale(transform: Transform) {}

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
