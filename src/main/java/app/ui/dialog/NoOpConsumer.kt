package app.ui.dialog

import app.editor.model.Point

/**
 * Shared do-nothing default for callbacks that take a Point.
 */
internal object NoOpConsumer : (Point) -> Unit {
    override fun invoke(point: Point) {
        // Nothing to do.
    }
}
