package app.ui.dialog2

import app.editor.model.Point as Point2

/**
 * Shared do-nothing default for callbacks that take a Point2.
 */
internal object NoOpConsumer : (Point2) -> Unit {
    override fun invoke(point: Point2) {
        // Nothing to do.
    }
}
