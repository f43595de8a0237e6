package app.video.action

import app.video.enums.Precision
import org.rekotlin.Action as a

/**
 * The step is non-null, so every instance carries a Precision value.
 */
internal data class SetPlaySpeedStep(val step: Precision) : a
