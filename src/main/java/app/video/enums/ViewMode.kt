/*
 * Video list display modes, each with an icon, a label string and an analytics name; switch
 * toggles between the two.
 */
package app.video.enums

import com.dramelin.ugotoru.R

import java.util.Locale

enum class ViewMode {
    LIST, TILE;

    val resourceId: Int
        get() = when (this) {
            LIST -> R.drawable.displaymodelist
            TILE -> R.drawable.displaymodegrid
        }

    val stringId: Int
        get() = when (this) {
            LIST -> R.string.video_list_list
            TILE -> R.string.video_list_tile
        }

    val analytics: String
        get() = name.lowercase(Locale.US)

    /**
     * The JVM name switchMode lets Java call it, as switch is a Java keyword.
     */
    @JvmName("switchMode")
    fun switch(): ViewMode {
        return when (this) {
            LIST -> TILE
            TILE -> LIST
        }
    }
}
