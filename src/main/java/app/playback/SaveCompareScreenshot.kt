/*
 * A suspending helper that calls the activity's saveScreenshotMulti and returns its result.
 */
package app.playback

import com.dramelin.ugotoru.modules.player.PlayerActivity

suspend fun saveCompareScreenshot(activity: PlayerActivity) = activity.saveScreenshotMulti()
