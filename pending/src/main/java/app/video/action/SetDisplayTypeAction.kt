package app.video.action

import app.video.enums.ViewMode
import z.a.a

/**
 * displayType is non-null, so an instance always names one ViewMode.
 */
internal data class SetDisplayTypeAction(val displayType: ViewMode) : a
