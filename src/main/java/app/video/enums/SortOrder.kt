/*
 * Two sort directions, each giving its lowercase name as an analytics string.
 */
package app.video.enums

import java.util.Locale

enum class SortOrder {
    ASC, DESC;

    val analytics: String
        get() = name.lowercase(Locale.US)
}
