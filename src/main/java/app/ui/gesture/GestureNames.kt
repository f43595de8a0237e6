package app.ui.gesture

import android.view.View
import app.center

/** The view's centre in its parent's coordinates. */
internal fun View.getCenterPoint() = center
