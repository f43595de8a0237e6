package app.playback

import com.dramelin.ugotoru.modules.player.PlayerActivity

/**
 * Suspends until the activity's multi screenshot save finishes, returning its result.
 */
suspend fun ClickCaptureCapture2(activity: PlayerActivity) = activity.saveScreenshotMulti()
