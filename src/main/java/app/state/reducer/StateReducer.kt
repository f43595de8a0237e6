/*
 * Computes the next EntityState for a dispatched action, starting from a default EntityState when
 * none is given. Tag, video and download edits work on a mutable copy that is stored back through
 * copy(). Actions not handled here return the state unchanged.
 */
package app.state.reducer

import app.frame.Tag
import app.state.EntityState
import app.video.action.AddTag
import app.video.action.EndDownloading
import app.video.action.RemoveTag
import app.video.action.RenameTag
import app.video.action.ReorderTag
import app.video.action.SetCourses
import app.video.action.SetFetchingVideo
import app.video.action.SetOfficials
import app.video.action.SetVideos
import app.video.action.StartDownloading
import app.video.action.UpdateVideo
import java.util.UUID
import org.rekotlin.Action

fun reduce(action: Action, state: EntityState?): EntityState {
    var entityState = state ?: EntityState()

    when (action) {
        is SetFetchingVideo -> entityState = entityState.copy(fetchingVideo = action.fetching)

        is AddTag -> {
            val tags = entityState.tags.toMutableList()
            // Each new tag gets a random UUID as its id, so two tags with the same name stay
            // distinct.
            tags.add(Tag(UUID.randomUUID().toString(), action.name))
            entityState = entityState.copy(tags = tags)
        }

        is RenameTag -> {
            val tags = entityState.tags.toMutableList()
            val tagIndex = tags.indexOfFirst { it.id == action.tagId }
            if (tagIndex >= 0) {
                // Replacing the tag at the same index keeps its position; an unknown id leaves the
                // list as it was.
                val tag = tags[tagIndex].copy(name = action.name)
                tags.removeAt(tagIndex)
                tags.add(tagIndex, tag)
            }
            return entityState.copy(tags = tags)
        }

        is ReorderTag -> {
            val tags = entityState.tags.toMutableList()
            // The destination counts positions after the removal: with [A, B, C], source 0 and
            // destination 2, removing A gives [B, C], then inserting at 2 gives [B, C, A]; an
            // index out of range makes removeAt or add throw.
            val tag = tags.removeAt(action.sourceIndex)
            tags.add(action.destinationIndex, tag)
            entityState = entityState.copy(tags = tags)
        }

        is RemoveTag -> {
            val tags = entityState.tags.toMutableList()
            val tagIndex = tags.indexOfFirst { it.id == action.tagId }
            if (tagIndex >= 0) {
                tags.removeAt(tagIndex)
            }
            return entityState.copy(tags = tags)
        }

        is SetVideos -> entityState = entityState.copy(videos = action.videos)

        is SetCourses -> entityState = entityState.copy(courses = action.courses)

        is SetOfficials -> entityState = entityState.copy(officials = action.courses)

        is UpdateVideo -> {
            val videos = entityState.videos.toMutableList()
            val videoIndex = videos.indexOfFirst { it.id == action.video.id }
            if (videoIndex >= 0) {
                // Only an existing video with the same id is replaced in place; an unknown id is
                // not appended.
                videos[videoIndex] = action.video
            }
            return entityState.copy(videos = videos)
        }

        is StartDownloading -> {
            // Being a set, starting the same id twice keeps one entry, and ending an id that is
            // absent changes nothing.
            val downloading = entityState.downloading.toMutableSet()
            downloading.add(action.videoId)
            entityState = entityState.copy(downloading = downloading)
        }

        is EndDownloading -> {
            val downloading = entityState.downloading.toMutableSet()
            downloading.remove(action.videoId)
            entityState = entityState.copy(downloading = downloading)
        }
    }

    return entityState
}
