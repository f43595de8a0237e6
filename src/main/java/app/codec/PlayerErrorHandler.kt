/*
 * Accepts a PlayerView and an Exception, then ignores both.
 */
package app.codec

import com.dramelin.ugotoru.common.core.PlayerView

object PlayerErrorHandler : (PlayerView, Exception) -> Unit {
    override fun invoke(view: PlayerView, error: Exception) {

    }
}
