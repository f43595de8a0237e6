/*
 * Holds the playback state for a primary video and an optional compare video, drives a
 * PlaybackController, and publishes what the screen shows through LiveData. setPrimaryUri and
 * setCompareUri reset two readiness flags. The two player-ready callbacks attach each loaded
 * player to the controller, set their flag and call restore, which does nothing until both flags
 * are true. restore then applies the PlayState, read from SharedPreferences for a single-video
 * session, to the controller, the tracks and the LiveData. The progress, seek and state callbacks
 * keep imageState and the play button in step, and the inner classes near the end only give other
 * code second names for the same state.
 */
package app.playback

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.common.core.PlayerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import app.codec.PlaybackController
import app.codec.VideoPlayer
import app.core.ImageHelper
import app.editor.model.ButtonGroup
import app.editor.model.ExportActions
import app.editor.model.ImageState
import app.editor.model.PanelState
import app.editor.model.Transform
import app.editor.model.TransformActions
import app.format.TimeFormat
import app.frame.PlayState
import app.video.enums.PictureMode
import app.video.enums.SeekMode
import app.getCaptureFile
import java.io.File
import java.lang.ref.WeakReference

class PlaybackViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set through setMode; entering and leaving ADJUST are timed there and reported to analytics.
     */
    enum class PlaybackMode {
        PLAYER,
        SCALING,
        CAPTURE,
        ADJUST,
    }

    // 1. ViewModel が所有する状態フィールド
    var uri: Uri? = null
          /**
           * Writable within the module; setPrimaryUri also clears videoReady so the new video must
           * report ready again.
           */
          internal set
    var compareUri: Uri? = null
          internal set
    /**
     * restore acts only once videoReady and compareReady are both true, whichever ready callback
     * arrives last.
     */
    var videoReady = false
    var compareReady = false

    val modeLive = MutableLiveData<PlaybackMode>()

    /**
     * Start of the current ADJUST session in wall-clock milliseconds; -1 means no session is being
     * timed.
     */
    private var adjustStartTime = -1L

    // 2. 再生系オブジェクト
    val warningLive = androidx.lifecycle.MutableLiveData<Int>()

    /**
     * Controller warnings are forwarded unchanged into warningLive, and the same onWarning is
     * later attached to each track.
     */
    val controller = PlaybackController().apply {
        onWarning = { res -> warningLive.value = res }
    }
    val imageHelper = ImageHelper(application)
    /**
     * Replaced by loadCaptureFiles only when the directory listing differs from the stored one.
     */
    val captureFiles = MutableLiveData<List<File>>()

    // 3. LiveData
    val playingLive = MutableLiveData<Boolean>()
    val viewGridLive = MutableLiveData<Boolean>()
    val flipLive = MutableLiveData<Boolean>()
    val transformLive = MutableLiveData<Transform?>()
    val visibilityLive = MutableLiveData<Int>()

    // 5. プレーン変数（ViewModel が直接読み書き）
    var playState = PlayState()

    // 6. コールバック群（ViewModel が所有）

    val onPlayerReady: (PlayerView?, Exception?) -> Unit = { p, e ->
        if(e != null) {
            // On a load failure the message goes to errorMessage, the overlay is hidden, and the
            // primary video's cache file is deleted if it exists; the secondary flag and tracks
            // are left untouched.
            errorMessage.value = e.message
            visibilityLive.value = View.GONE
            val videos = App.sessionStore.state
            val video = videos.findVideoByUri(
                app.getAppContext(this),
                videos.primaryVideo
            )
            video?.let {
                val file = video.getVideoCacheFile(app.getAppContext(this))
                if (file?.exists() == true) {
                    file.delete()
                }
            }
        }
        else if(p != null) {
            // End-of-playback and warning callbacks are wired before the player becomes
            // primaryTrack. restore then runs, but it only acts if the compare side is already
            // ready. The remaining time is updated in both branches and uses duration, which is 0
            // while there is no primary track.
            p.player?.also {
                it.onEnd = controller.onPlayingChanged
                it.setOnWarning(controller.onWarning)
            }
            controller.primaryTrack = p.player
            videoReady = true
            restore(this)
        }
        imageState.updateRemainingTime(duration)
    }

    /**
     * progress is time divided by duration; for example 5000 into a duration of 20000 gives 0.25,
     * and the remaining time passed on is 15000.
     */
    val onProgress: (Long) -> Unit = { time ->
        playState.currentTime = time
        imageState.positionText.value =
            TimeFormat.formatMillis(time, false, endsWithSpace = false, outputDecimals = 3)
        imageState.updateRemainingTime(duration - time)
        imageState.progress.value = time.toFloat() / duration
    }

    /**
     * Acts only in Secondary mode. Each track's position is stored as a fraction of its own
     * duration, and the secondary fraction is turned into a leftward pixel shift of the bitmap:
     * 0.3 on a bitmap 1000 wide gives -300.
     */
    val onSecondarySeek: (Long) -> Unit = { time ->
        if (controller.mode == PlaybackController.PlayMode.Secondary) {
            playState.compareOffset = time
            playState.offsetBegin =
                controller.primaryTrack?.let { it.currentPosition.toFloat() / it.durationUs } ?: 0f
            playState.offsetTranslate =
                controller.secondaryTrack?.let { it.currentPosition.toFloat() / it.durationUs } ?: 0f
            imageState.updateOffsetBegin(playState.offsetBegin)
            imageState.bitmap.value?.let {
                imageState.updateOffsetTranslate(-it.width * playState.offsetTranslate)
            }
        }
    }

    /**
     * Same failure handling as onPlayerReady, but for the secondary video's cache file, and the
     * overlay visibility is left as it is.
     */
    val onSecondaryReady: (PlayerView?, Exception?) -> Unit = { p, e ->
        if(e != null){
            errorMessage.value = e.message
            val videos = App.sessionStore.state
            val video = videos.findVideoByUri(
                app.getAppContext(this),
                videos.secondaryVideo
            )
            video?.let{
                val file = video.getVideoCacheFile(app.getAppContext(this))
                if (file?.exists() == true) {
                    file.delete()
                }
            }
        }
        else if (p != null) {
            // The compare player starts at the controller's current speed, and its position
            // changes feed controller.onSeekTime.
            p.player?.also {
                it.playbackSpeed = controller.speed
                it.onPositionChanged = controller.onSeekTime
                it.setOnWarning(controller.onWarning)
            }
            controller.secondaryTrack = p.player
            // A view without a player leaves no compare track, so the offset is reset to 0 and the
            // controller falls back to Sync mode.
            if (p.player == null) {
                controller.updateOffset(0L)
                controller.mode = PlaybackController.PlayMode.Sync
            }
            // From here on controller time changes reach onSecondarySeek, which records offsets
            // only in Secondary mode.
            controller.onTimeChanged = onSecondarySeek
            compareReady = true
            restore(this)
        }
    }
    /**
     * Only the third panel of buttons changes: pause while playing, back-to-top at End, and play
     * for every other state.
     */
    val onStateChanged: (VideoPlayer.PlayerState) -> Unit = { state ->
        playingLive.value = state == VideoPlayer.PlayerState.Play
        when (state) {
            VideoPlayer.PlayerState.Play -> {
                buttons.third.icon.value = app.getAppDrawable(this, R.drawable.pause)
                buttons.third.title.value = app.getAppString(this, R.string.playback_pause)
            }
            VideoPlayer.PlayerState.End -> {
                buttons.third.icon.value = app.getAppDrawable(this, R.drawable.head)
                buttons.third.title.value = app.getAppString(this, R.string.playback_to_top)
            }
            else -> {
                buttons.third.icon.value =  app.getAppDrawable(this, R.drawable.play)
                buttons.third.title.value = app.getAppString(this, R.string.playback_play)
            }
        }
    }

    /**
     * Written by both ready callbacks with the exception's message, which may be null.
     */
    val errorMessage = MutableLiveData<String?>()
    /**
     * setSeekMode keeps imageState's seek and rate visibility in step with this value.
     */
    val seekModeLive = MutableLiveData<SeekMode>(SeekMode.NONE)
    val pictureModeLive = MutableLiveData<PictureMode>()
    // 4. Value 型オブジェクト参照
    val buttons = ButtonGroup(
        first = PanelState(
            app.getAppString(this, R.string.playback_ffw),
            app.getAppDrawable(this, R.drawable.ffw),
            app.getAppDrawable(this, R.drawable.gradationright),
        ),
        second = PanelState(
            app.getAppString(this, R.string.playback_menu),
            app.getAppDrawable(this, R.drawable.menu),
            app.getAppDrawable(this, R.drawable.gradationright),
        ),
        third = PanelState(
            app.getAppString(this, R.string.playback_play),
            app.getAppDrawable(this, R.drawable.play),
            app.getAppDrawable(this, R.drawable.gradationright),
        ),
        fourth = PanelState(
            app.getAppString(this, R.string.playback_forward),
            app.getAppDrawable(this, R.drawable.next),
            app.getAppDrawable(this, R.drawable.gradationright),
        ),
    )
    /**
     * The third panel is the flip toggle; restore sets its checked state from
     * playState.isFlipSource.
     */
    val pictureButtons = ButtonGroup(
        first = PanelState(
            app.getAppString(this, R.string.playback_rwd),
            app.getAppDrawable(this, R.drawable.fbw),
            app.getAppDrawable(this, R.drawable.gradationleft),
        ),
        second = PanelState(
            app.getAppString(this, R.string.close),
            app.getAppDrawable(this, R.drawable.close),
            app.getAppDrawable(this, R.drawable.gradationleft),
        ),
        third = PanelState(
            app.getAppString(this, R.string.playback_flip),
            app.getAppDrawable(this, R.drawable.flip),
            app.getAppDrawable(this, R.drawable.gradationleft),
        ),
        fourth = PanelState(
            app.getAppString(this, R.string.playback_backward),
            app.getAppDrawable(this, R.drawable.prev),
            app.getAppDrawable(this, R.drawable.gradationleft)
        )
    )
    val transformActions = TransformActions(
        reset = PanelState(
            app.getAppString(this, R.string.playback_resize_reset),
            app.getAppDrawable(this, R.drawable.reset),
            app.getAppDrawable(this, R.drawable.gradationdown),
        ),
        shift = PanelState(
            app.getAppString(this, R.string.playback_resize_shift),
            app.getAppDrawable(this, R.drawable.translate),
            app.getAppDrawable(this, R.drawable.gradationdown),
        ),
        rotate = PanelState(
            app.getAppString(this, R.string.playback_resize_rotate),
            app.getAppDrawable(this, R.drawable.rotate),
            app.getAppDrawable(this, R.drawable.gradationdown),
        ),
        resize = PanelState(
            app.getAppString(this, R.string.playback_resize_resize),
            app.getAppDrawable(this, R.drawable.scale),
            app.getAppDrawable(this, R.drawable.gradationdown),
        ),
        done = PanelState(
            app.getAppString(this, R.string.playback_resize_done),
            app.getAppDrawable(this, R.drawable.done),
            app.getAppDrawable(this, R.drawable.gradationdown),
        )
    )
    /**
     * clear and export start disabled and are enabled and shown by loadCaptureFiles once capture
     * files exist; clear is built without a gradation drawable.
     */
    val exportActions = ExportActions(
        clear = PanelState(
            app.getAppString(this, R.string.playback_capture_clear),
            app.getAppDrawable(this, R.drawable.clear),
            enabled = false
        ),
        export = PanelState(
            app.getAppString(this, R.string.playback_capture_export),
            app.getAppDrawable(this, R.drawable.export),
            app.getAppDrawable(this, R.drawable.gradationdown),
            enabled = false
        ),
        capture = PanelState(
            app.getAppString(this, R.string.playback_menu_capture),
            app.getAppDrawable(this, R.drawable.shot),
            app.getAppDrawable(this, R.drawable.gradationdown),
        ),
        done = PanelState(
            app.getAppString(this, R.string.done),
            app.getAppDrawable(this, R.drawable.done),
            app.getAppDrawable(this, R.drawable.gradationdown),
        )
    )

    /**
     * Shared display state written by the callbacks, restore, setSeekMode and the adapter classes
     * below.
     */
    val imageState = ImageState()

    companion object {
        // Does nothing until both videos are ready. It then fills in missing range values, pushes
        // playState into the LiveData, the controller and the tracks, seeks to the saved time, and
        // sets the speed steps and speed limit on each track.
        private fun restore(viewModel: PlaybackViewModel) {
                if (viewModel.videoReady && viewModel.compareReady) {
                    // Saved settings are read only for a single-video session and only when
                    // restorePlaybackSettings is on.
                    if (viewModel.compareUri == null) {
                        val videos = App.sessionStore.state
                        if (videos.restorePlaybackSettings) {
                            // 保存済みの再生状態を読み込む（読めない場合は現在の状態のまま）
                            val reference = WeakReference(app.getAppContext(viewModel))
                            // The preference key comes from the uri's hashCode, so equal uris
                            // share one saved state; a null uri gives the id 0.
                            val id = viewModel.uri.hashCode().toString()
                            var saved: PlayState? = null
                            val context = reference.get()
                            if (context != null) {
                                // A missing key gives a null string, which Gson turns into a null
                                // result. A parse error is sent to Crashlytics, and in both cases
                                // the current playState is kept.
                                val json = context.getSharedPreferences("com.dramelin.ugotoru.playback", Context.MODE_PRIVATE)
                                    .getString("VIDEO_PLAYBACK_STATE_$id", null)
                                try {
                                    saved = Gson().fromJson(json, PlayState::class.java)
                                } catch (e: Exception) {
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                }
                            }
                            if (saved != null) {
                                viewModel.playState = saved
                            }
                        }
                    }
                    // A negative start becomes 0 and a negative end takes the controller's
                    // getPosition() value, so the ratios below are never computed from negative
                    // bounds.
                    if (viewModel.playState.startTime < 0) {
                        viewModel.playState.startTime = 0
                    }
                    if (viewModel.playState.endTime < 0L) {
                        viewModel.playState.endTime = viewModel.controller.getPosition()
                    }

                    // Layout, transform and grid are published before the controller is
                    // configured.
                    viewModel.transformLive.value = viewModel.playState.transform
                    viewModel.pictureModeLive.value = viewModel.playState.layoutType
                    viewModel.viewGridLive.value = viewModel.playState.isViewGrid

                    // Both tracks get the same speed as the controller, so primary and compare
                    // play back at one rate.
                    viewModel.controller.updateOffset(viewModel.playState.compareOffset)
                    viewModel.controller.speed = viewModel.playState.speed
                    viewModel.controller.primaryTrack?.playbackSpeed =
                        viewModel.controller.speed
                    viewModel.controller.secondaryTrack?.playbackSpeed =
                        viewModel.controller.speed
                    viewModel.imageState.updateSpeed(viewModel.playState.speed)

                    // Looping and the play range apply to the primary track only; the ratios
                    // divide by getPosition(), e.g. a start of 2000 with 10000 gives 0.2.
                    viewModel.controller.primaryTrack?.loop = viewModel.playState.isRepeat
                    viewModel.imageState.updateRepeat(viewModel.playState.isRepeat)
                    viewModel.controller.primaryTrack?.startTime = viewModel.playState.startTime
                    viewModel.imageState.startRatio.value =
                        viewModel.playState.startTime.toFloat() / viewModel.controller.getPosition()
                    viewModel.imageState.endRatio.value =
                        viewModel.playState.endTime.toFloat() / viewModel.controller.getPosition()
                    viewModel.pictureButtons.third.setChecked(viewModel.playState.isFlipSource)
                    viewModel.controller.primaryTrack?.endTime = viewModel.playState.endTime
                    // The overlay is hidden only when the seek to the saved time completes.
                    viewModel.controller.seekTo(viewModel.playState.currentTime, completion = {
                        viewModel.visibilityLive.value = View.GONE
                    })

                    // Picks a speed table by the ordinal of the step setting: 0 coarse, 1 medium,
                    // 2 fine; any other ordinal throws.
                    val speeds = when (App.sessionStore.state.playSpeedStep.ordinal) {
                        0 -> PlaybackController.coarseSpeeds
                        1 -> PlaybackController.mediumSpeeds
                        2 -> PlaybackController.fineSpeeds
                        else -> throw NoWhenBranchMatchedException()
                    }
                    viewModel.controller.primaryTrack?.speedSteps = speeds
                    viewModel.controller.secondaryTrack?.speedSteps = speeds

                    // The maximum speed is 4 when isPointPaymentExpired is true and 2 otherwise,
                    // on both tracks.
                    val userInitialSpeed =
                        if (App.sessionStore.state.isPointPaymentExpired) 4f else 2f
                    viewModel.controller.primaryTrack?.maxPlaybackSpeed = userInitialSpeed
                    viewModel.controller.secondaryTrack?.maxPlaybackSpeed = userInitialSpeed
                }
        }
    }

    /**
     * Clearing the flag makes restore wait until onPlayerReady reports on the new video.
     */
    fun setPrimaryUri(uri: Uri?) {
        this.uri = uri
        videoReady = false
    }

    /**
     * A null compare uri means there is nothing to wait for, so the compare side counts as ready
     * at once.
     */
    fun setCompareUri(uri: Uri?) {
        this.compareUri = uri
        compareReady = uri == null
    }

    /**
     * playState and the LiveData are flipped together so a later restore publishes the same value;
     * each toggle also logs an analytics event.
     */
    fun toggleViewGrid() {
        playState.isViewGrid = !playState.isViewGrid
        viewGridLive.value = playState.isViewGrid
        val firebaseAnalytics = FirebaseAnalytics.getInstance(app.getAppContext(this))
        firebaseAnalytics.logEvent("action_player_guideline".replace("-", "_"), null)
    }

    /**
     * Creates the capture directory if needed, and a failed listing counts as empty. The list
     * comparison is element by element in order, so buttons change only when the listing really
     * differs.
     */
    fun loadCaptureFiles() {
        val dir = getCaptureFile(app.getAppContext(this))
        if (!dir.exists()) dir.mkdir()
        val files = dir.listFiles()?.toList() ?: emptyList()
        if (captureFiles.value != files) {
            captureFiles.value = files
            val hasFiles = files.isNotEmpty()
            exportActions.clear.setVisible(hasFiles)
            exportActions.clear.setEnabled(hasFiles)
            exportActions.export.setVisible(hasFiles)
            exportActions.export.setEnabled(hasFiles)
        }
    }

    /**
     * duration is 0 while there is no primary track.
     */
    val hasCompare get() = compareUri != null
    val isPlaying get() = playingLive.value ?: false
    val duration get() = controller.primaryTrack?.durationUs ?: 0L

    /**
     * Written to playState as well as LiveData so that restore publishes the same layout again.
     */
    fun setPictureMode(lt: PictureMode) {
        playState.layoutType = lt
        pictureModeLive.value = lt
    }

    /**
     * Only transitions into or out of ADJUST are timed. Leaving ADJUST logs whole seconds by
     * integer division, so 7500 ms is logged as 7, and then resets the start mark to -1.
     */
    fun setMode(mode: PlaybackMode) {
        // adjustMode 計測
        val oldMode = modeLive.value
        if (mode == PlaybackMode.ADJUST && oldMode != PlaybackMode.ADJUST) {
            adjustStartTime = System.currentTimeMillis()
        } else if (oldMode == PlaybackMode.ADJUST && mode != PlaybackMode.ADJUST) {
            if (adjustStartTime >= 0L) {
                val seconds = (System.currentTimeMillis() - adjustStartTime) / 1000
                val bundle = Bundle().apply { putLong("time", seconds) }
                FirebaseAnalytics.getInstance(app.getAppContext(this)).logEvent(
                    "done_compare_adjust".replace("-", "_"), bundle
                )
            }
            adjustStartTime = -1L
        }
        modeLive.value = mode
    }

    /**
     * SEEK shows only the seek control, RATE only the rate control, and NONE hides both.
     */
    fun setSeekMode(op: SeekMode) {
        seekModeLive.value = op
        imageState.seekVisible.value = op == SeekMode.SEEK
        imageState.rateVisible.value = op == SeekMode.RATE
    }

    // The activity, its handlers and the layout code reach the members above under these names
    var usingAltVideo = false
    val transform get() = transformLive
    /**
     * The Application object, which outlives any activity that shows the toast.
     */
    val toastContext: Context get() = getApplication()
    val playback get() = controller
    fun isCompare() = hasCompare
    fun durationUs() = duration

    /**
     * report passes straight to onSecondaryReady, so a call with a player view also installs that
     * player as the secondary track and runs restore.
     */
    inner class PlayerErrors {
        fun report(view: PlayerView?, error: Exception?) = onSecondaryReady(view, error)
    }
    val playerErrors = PlayerErrors()

    /** Whether the side and top bars show; a tap on the video toggles it. */
    val controlsVisible = MutableLiveData<Boolean>()
    /**
     * Only sets the flag; the views decide what hiding means.
     */
    fun hideControls() {
        controlsVisible.value = false
    }
    val rewardSetting = MutableLiveData<Boolean>()
    val adjustPanelVisibility = MutableLiveData<Int>()

    /** The primary (timeline) or compare (videoHolder) track. */
    inner class Track(private val secondary: Boolean) {
        // The track is looked up on every access, so it follows later changes to the controller;
        // durationUs is 0 when the track is missing.
        val videoPlayer get() = if (secondary) controller.secondaryTrack else controller.primaryTrack
        fun durationUs() = videoPlayer?.durationUs ?: 0L
    }
    val timeline = Track(false)
    val videoHolder = Track(true)

    /** The scrub strip: play-range marks, speed, and the compare strip's offset. */
    inner class Scrubber {
        // These are the same LiveData objects held by imageState, not copies; position and ratio
        // are the fractions written by onSecondarySeek.
        val startPoint get() = imageState.startRatio
        val endPoint get() = imageState.endRatio
        val rate get() = imageState.speed
        fun position() = playState.offsetBegin
        fun ratio() = playState.offsetTranslate
    }
    val scrubber = Scrubber()

    inner class Controls {
        // The setters go to imageState only and leave playState's offsets unchanged.
        val primaryThumbnail get() = imageState.bitmap
        val secondaryThumbnail get() = imageState.overlay
        fun setPosition(value: Float) = imageState.updateOffsetBegin(value)
        fun setOffset(value: Float) = imageState.updateOffsetTranslate(value)
    }
    val controls = Controls()

    inner class FlipSettings {
        // Reads the flags stored in playState; restore applies only isFlipSource to the flip
        // button.
        fun primaryFlipped() = playState.isFlipSource
        fun secondaryFlipped() = playState.isFlipCompare
    }
    val flipSettings = FlipSettings()

    inner class PlayRange {
        // Writes playState only. Track start and end times and the ratios change when restore runs
        // again, not here.
        fun setStart(time: Long) {
            playState.startTime = time
        }
        fun setEnd(time: Long) {
            playState.endTime = time
        }
    }
    val playRange = PlayRange()

    /**
     * Wraps a setter lambda so callers can write a value without knowing which LiveData it goes
     * to.
     */
    class Updater(private val set: (Float) -> Unit) {
        fun update(value: Float) = set(value)
    }
    inner class UiState {
        val startPosition = Updater { imageState.startRatio.value = it }
        val endPosition = Updater { imageState.endRatio.value = it }
        fun updateRate(rate: Float) = imageState.updateSpeed(rate)
    }
    val uiState = UiState()

    inner class PlayerStatus {
        // Routes the player state through onStateChanged, which also updates playingLive and the
        // play button.
        fun update(status: VideoPlayer.PlayerState) = onStateChanged(status)
    }
    val playerStatus = PlayerStatus()

    /** Makes the thumbnail strips of both videos for the scrub bar. */
    fun startThumbnailCreationJob(width: Int, height: Int) {
        // Runs on the IO dispatcher inside viewModelScope, so the job is cancelled when the view
        // model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            ThumbnailCreationTask(this@PlaybackViewModel, width, height).createThumbnail()
        }
    }
}
