/*
 * A suspending helper that calls the activity's saveScreenshotSingle and returns its result.
 */
package app.playback

import com.dramelin.ugotoru.modules.player.PlayerActivity

suspend fun saveSingleScreenshot(activity: PlayerActivity) = activity.saveScreenshotSingle()
