/*
 * Runnable that re-applies the owning activity's current configuration by calling its
 * onConfigurationChanged directly.
 */
package app.thumbnail.editor

import com.dramelin.ugotoru.modules.thumbnail_editor.ThumbnailEditorActivity

class ConfigRefreshRunnable(private val owner: ThumbnailEditorActivity.PlayerReadyCallback) : Runnable {
    override fun run() {
        val activity = owner.activity
        activity.onConfigurationChanged(activity.resources.configuration)
    }
}
