/*
 * An immutable course record: id, name, optional text and thumbnail, and its videos.
 */
package app.frame

data class Course(
    val id: String,
    val name: String,
    val description: String?,
    val thumbnailUri: String?,
    val videos: List<Video>
)
