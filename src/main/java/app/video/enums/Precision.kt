/*
 * Three precision levels, each giving its lowercase name as an analytics string.
 */
package app.video.enums

import java.util.Locale

enum class Precision {
    Rough, Standard, Coarse;

    val analytics: String
        get() = name.lowercase(Locale.US)
}
