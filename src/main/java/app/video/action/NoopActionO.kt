package app.video.action

import org.rekotlin.Action as a

/**
 * Carries no fields, so identity equality applies as for other no-field classes.
 */
internal class NoopActionO : a
