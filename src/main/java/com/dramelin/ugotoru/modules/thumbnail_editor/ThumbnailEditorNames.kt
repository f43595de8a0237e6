package com.dramelin.ugotoru.modules.thumbnail_editor

import app.editor.model.Rect
import app.ui.gesture.GestureTransformActivity

// The names the thumbnail editor uses for members declared under other names.

/** The touch area the scrub bands are measured in. */
internal fun GestureTransformActivity.setBounds(area: Rect) {
    bounds = area
}
