package app.library.properties

import android.app.Application
import android.location.Geocoder
import android.location.Location
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.format.TimeFormat
import app.frame.Video
import app.context
import app.fps
import app.videoFormat
import app.height
import app.getVideoTitle
import app.width
import app.state.AppState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.rekotlin.StateType
import org.rekotlin.StoreSubscriber

/**
 * Shows the properties of one video, read either from the local store or from the Firestore
 * "videos/<id>" document.
 */
class VideoPropertiesViewModel(application: Application) : AndroidViewModel(application), StoreSubscriber<VideoPropertiesViewModel.State> {
    var videoId: String? = null
    @JvmField
    val title = MutableLiveData<String>()
    @JvmField
    val fileSize = MutableLiveData<String>()

    @JvmField
    val duration = MutableLiveData<String>()

    @JvmField
    val date = MutableLiveData<String>()

    @JvmField
    val location = MutableLiveData<String>()

    @JvmField
    val resolution = MutableLiveData<String>()
    @JvmField
    val frameRate = MutableLiveData<String>()

    val video = MutableLiveData<Video>()

    val loadSucceeded = MutableLiveData<Boolean>()

    class State (
        appState: AppState
    ): StateType {
        val videos = appState.entityState.videos
        val officials = appState.entityState.officials
        val courses = appState.entityState.courses
        // Two states are equal when their videos, officials and courses are equal; hashCode uses
        // the same three fields so the two stay consistent.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false

            if (videos != other.videos) return false
            if (officials != other.officials) return false
            return courses == other.courses
        }

        override fun hashCode(): Int {
            var result = videos.hashCode()
            result = 31 * result + officials.hashCode()
            result = 31 * result + courses.hashCode()
            return result
        }

        override fun toString(): String {
            return "State(videos=$videos, officials=$officials, courses=$courses)"
        }

    }

    override fun newState(state: State) {
        try {
            // Local videos have numeric ids; any other id is loaded from Firestore
            videoId?.toLong()

            // A null videoId skips the parse above, matches no video in loadVideo, and still ends
            // with loadSucceeded true.
            loadVideo(state)
            loadSucceeded.value = true
        } catch (e:Exception){

            // Fields from the Firestore fetch arrive after this call has already set loadSucceeded
            // to false.
            viewModelScope.launch {
                withContext(Dispatchers.Main){
                    try {
                        val document  = FirebaseFirestore.getInstance().document("videos/$videoId").get().await()
                        val localization = document.get("localization") as? Map<*, *>
                        // Uses the entry for the device language; each field falls back to the
                        // top-level value when that entry or key is missing.
                        val data = localization?.get(getLocale(getAppContext(this@VideoPropertiesViewModel)).language) as Map<*, *>?
                        val timestamp = document.getDate("date")
                        val video = Video(
                            document.id,
                            "channels/${document.get("channel",String::class.java)}/courses/${document.get("course",String::class.java)}/videos/${document.id}/${document.get("path", String::class.java)}",
                            data?.get("name") as String? ?: document.get("name", String::class.java),
                            (document.getDouble("duration")?: 0.0).times(1000).toLong(),
                            timestamp?.time ?: 0L,
                            setOf(),
                            "channels/${document.get("channel",String::class.java)}/courses/${document.get("course",String::class.java)}/videos/${document.id}/${data?.get("thumbnail") as String? ?: document.get("thumbnail", String::class.java)}"
                        )

                        this@VideoPropertiesViewModel.video.value = video
                        this@VideoPropertiesViewModel.title.value = video.title
                        this@VideoPropertiesViewModel.date.value = TimeFormat.formatDate(video.date, getAppContext(this@VideoPropertiesViewModel)).toString()
                        this@VideoPropertiesViewModel.duration.value = TimeFormat.formatDuration(video.duration, digits = true, colonized = false)

                        val frameRate = document.getDouble("fps")
                        // Shows two decimals, so 29.97 shows as "29.97". Without an fps field the
                        // previous value stays.
                        if(frameRate != null)this@VideoPropertiesViewModel.frameRate.value = "%.2f".format(frameRate)

                        this@VideoPropertiesViewModel.resolution.value = "${document.get("width")}x${document.get("height")}"
                    } catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
            loadSucceeded.value = false
        }
    }

    fun loadVideo(state: State){
        // Returns without touching any field when no video in the state has this id.
        val v = state.videos.firstOrNull { it.id == videoId }?.copy()?: return
        video.value = v
        title.value = v.title
        date.value = TimeFormat.formatDate(v.date, getAppContext(this)).toString()
        duration.value = TimeFormat.formatDuration(v.duration, digits = true, colonized = false)

        // The extractor is released in finally whether or not reading succeeds; on failure, frame
        // rate and resolution stay unset.
        val mediaExtractor = MediaExtractor()
        try {
            mediaExtractor.setDataSource(getAppContext(this), v.getUri(getAppContext(this)), null)

            getVideoFormat(mediaExtractor)?.let {
                frameRate.value = getFrameRate(it).toString()
                resolution.value = "%dx%d".format(
                    getVideoWidth(it),
                    getVideoHeight(it)
                )
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            mediaExtractor.release()
        }

        // A failure here is only recorded and does not stop the location lookup below.
        try {
            fileSize.value = getVideoTitle(getAppContext(this), v.getUri(getAppContext(this)))
        } catch (e:Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
        }


        val metadataRetriever = MediaMetadataRetriever()
        try {
            val geocoder = Geocoder(getAppContext(this))
            metadataRetriever.setDataSource(getAppContext(this), v.getUri(getAppContext(this)))
            // Pulls latitude and longitude out of the location metadata
            val pattern = "[+-]?\\d+.\\d+".toRegex()
            // Without location metadata this returns from loadVideo, and finally still releases
            // the retriever. For "+37.4219-122.0840/" the matches are "+37.4219" and "-122.0840".
            pattern.findAll(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION) ?: return).toList()
                .let {
                    // With fewer than two numbers the location is left unset.
                    if (it.size >= 2)
                        geocoder.getFromLocation(
                            Location.convert(it[0].value),
                            Location.convert(it[1].value),
                            1
                        ).let { addresses ->
                            if (addresses.isEmpty()) null
                            else addresses.first().let { address ->
                                this.location.value = "%s, %s, %s".format(
                                    address.locality,
                                    address.adminArea,
                                    address.countryName
                                )
                            }
                        }
                }
        }catch (e:Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        finally {
            metadataRetriever.release()
        }
    }
}
