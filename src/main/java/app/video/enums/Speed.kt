/*
 * Three speed levels, each giving its lowercase name as an analytics string.
 */
package app.video.enums

import java.util.Locale

enum class Speed {
    Slow, Medium, Fast;

    val analytics: String
        get() = name.lowercase(Locale.US)
}
