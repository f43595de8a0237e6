package app.codec

import com.dramelin.ugotoru.common.core.PlayerView

/**
 * What holds a PlayerView whose video size is to be updated (SizeUpdater).
 */
interface PlayerViewHost {
    val playerView: PlayerView
}
