package app.video.action

import z.a.a

/**
 * Single editing flag, so equal flags give equal instances.
 */
internal data class SetEditing(val editing: Boolean) : a
