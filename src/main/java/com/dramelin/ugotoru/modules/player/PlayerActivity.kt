/*
 * Plays one video, or a main video beside a compare video, and routes touches, buttons and menus
 * to a shared PlaybackViewModel and its playback controller. onCreate decides which URI feeds the
 * source view and which feeds the compare view, taken from the session store or the opening
 * intent, and downloads a file first when the resolver reports it missing. It then ties the
 * ViewModel's LiveData to the views and each control to a handler. Drags turn into seek or speed
 * changes, pinches into a transform kept in playState, and observers apply both to the views.
 * playState is saved across recreation, per-video state goes to shared preferences, and ads
 * prepared at an external open may be shown before leaving.
 */
package com.dramelin.ugotoru.modules.player

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import app.ads.AdLoader
import app.ads.RectangleAdListener
import app.frame.PlayState
import app.video.enums.SeekMode
import app.codec.PlaybackController
import app.codec.VideoPlayer
import com.dramelin.ugotoru.common.store.action.CompareModeAction
import com.dramelin.ugotoru.common.store.action.ExternalOpenAction
import app.video.action.SetPrimaryVideo
import app.video.action.SetSecondaryVideo
import app.video.action.SetStoragePermission
import com.dramelin.ugotoru.common.store.action.SingleModeAction
import app.state.AppState
import app.editor.model.Point
import app.editor.model.Transform
import app.databinding.PlayerLayoutBinding
import app.d2p
import app.ui.gesture.FileSettings
import app.ui.gesture.MenuPopupAction
import com.dramelin.ugotoru.modules.UgotoruForegroundService
import app.ui.dialog.AdDialogFragment
import app.changeAlpha
import app.moveAlpha
import app.moveX
import app.moveY
import app.statusBarHeight
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.math.abs
import android.Manifest
import android.os.Environment
import androidx.core.app.ActivityCompat
import app.getCaptureFile
import app.codec.PlaybackController.PlayMode
import app.core.ExportBulkCoroutine
import app.core.exportHorizontal
import app.core.exportVertical
import app.editor.model.Transform as TransformModel
import app.playback.CaptureAdapter
import app.playback.CaptureExportDialog
import app.playback.CompareClickHandler
import app.playback.CompareCaptureClickHandler
import app.playback.saveSingleScreenshot
import app.playback.saveCompareScreenshot
import app.playback.CompareAdjustClickHandler
import app.playback.ExportAnalyticsHandler
import app.playback.FileNameComparator
import app.playback.FlipUpdateRunnable
import app.playback.PlaybackViewModel
import app.playback.PlayerMenuDialog
import app.playback.ComparePlayerMenuDialog
import app.playback.ScaleClickHandler
import app.playback.ScreenSwitchHandler
import app.playback.layout
import app.playback.onClickEndArea
import app.playback.onClickStartArea
import app.playback.onLongPressUp
import app.playback.showHideControlBar
import app.ui.dialog.CheckToast
import app.video.enums.PictureMode
import java.io.File

class PlayerActivity : FileSettings() {
    /**
     * Medium-rectangle banner loaded only when the screen was opened by ACTION_VIEW; onBackPressed
     * shows it in a dialog before finishing, and onDestroy destroys it.
     */
    private var adView: AdView? = null
    /**
     * Interstitial loaded instead of the banner when remote config asks for one; like adView it
     * stays null unless the screen was opened from outside.
     */
    private var interstitialAd: InterstitialAd? = null

    lateinit var binding: PlayerLayoutBinding
    lateinit var viewModel: PlaybackViewModel

    /**
     * Horizontal scrub movement, in millionths of the unit computeScrollDelta returns, that is not
     * yet applied; it grows across onTouchMove calls until it passes one frame's length and then
     * resets to zero.
     */
    private var seekAccumulatorUs = 0L

    /**
     * Ads are shown only when one was loaded and the session store says the ad lock applies;
     * either path finishes the activity and returns without clearing the stored videos.
     */
    override fun onBackPressed() {
        // Playback pauses on every back press, including one that only closes the tips view.
        viewModel.controller.pauseAll()
        if (binding.instruction.isDisplayed()) {
            binding.instruction.dismiss()
        } else {
            if (adView != null && App.sessionStore.state.isPointPaymentAdLocked()) {
                val dialog = AdDialogFragment()
                dialog.adView = adView
                dialog.onDismissed = {
                    finish()
                }
                dialog.showIn(supportFragmentManager, binding.dialog.id)
                return
            }
            if (interstitialAd != null && App.sessionStore.state.isPointPaymentAdLocked()) {
                interstitialAd?.show()
                finish()
                return
            }
            // Clearing both videos before leaving keeps a later open of this screen from picking
            // up the old pair from the session store.
            App.sessionStore.run {
                if (state.hasVideo()) {
                    dispatch(SetSecondaryVideo(null))
                    dispatch(SetPrimaryVideo(null))
                }
            }
            super.onBackPressed()
        }
    }

    /**
     * Order matters: the binding and the ViewModel must exist before any callback or observer
     * below uses them, and the compare view is set up before the source view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_player)
        binding.lifecycleOwner = this

        // An ACTION_VIEW intent means another app handed over a video, so the source is logged,
        // the store is told, and an ad is prepared for the exit.
        if (intent.action == Intent.ACTION_VIEW) {
            FirebaseCrashlytics.getInstance().run {
                setCustomKey("content_from", intent.data.toString())
            }
            App.sessionStore.dispatch(ExternalOpenAction())
            val url = intent.data.toString()
            val params = Bundle()
            params.putString("url", url)
            FirebaseAnalytics.getInstance(this).logEvent("action_home_import-video".replace("-", "_"), params)

            // Any remote value other than "interstitial", an empty one included, falls through to
            // the banner.
            val use = Firebase.remoteConfig.getString("use_ad_type")
            if (use == "interstitial") {
                interstitialAd = AdLoader.loadInterstitial(this, false)
            }
            else {
                val listener = RectangleAdListener(false, this)
                adView = AdView(this).apply {
                    setAdSize(AdSize.MEDIUM_RECTANGLE)
                    adUnitId = getString(R.string.admob_notify)
                    adListener = listener
                    loadAd(AdRequest.Builder().build())
                }
            }
        } else {
            FirebaseCrashlytics.getInstance().run {
                setCustomKey("content_from", "in_app")
            }
        }

        // Restores playState after the process was recreated; the key matches the one written in
        // onSaveInstanceState.
        val state = savedInstanceState?.getParcelable<PlayState>("play_state")
        val viewModel = ViewModelProvider(this)[PlaybackViewModel::class.java]
        if (state != null) viewModel.playState = state
        binding.viewModel = viewModel
        this.viewModel = viewModel

        // The loading spinner is hidden once the compare view reports ready, posted to the main
        // thread whatever thread the callback comes on.
        binding.compare.setOnReadyCallback { view, error ->
            ErrorHandler(binding.compare, this).invoke(view, error)
            runOnUiThread {
                binding.loading.visibility = View.GONE
            }
        }
        // Only in Secondary mode does the compare view drive onStateChanged; the source view
        // covers Primary and Sync, so at most one view reports status in each mode.
        binding.compare.setStatusCallback { status ->
            if (viewModel.controller.mode == PlaybackController.PlayMode.Secondary) {
                viewModel.onStateChanged(status)
            }
        }
        // The compare URI is the stored secondary video, or the intent's data when a primary video
        // is already stored, so a file opened from outside while a video is loaded becomes the
        // compare video; otherwise the screen runs in single mode.
        val appState = App.sessionStore.state
        var videoUri = appState.secondaryVideo
        if (videoUri == null && appState.primaryVideo != null) videoUri = intent.data
        if (videoUri != null) {
            binding.topControlBar.compareThumbnail.visibility = View.VISIBLE
            binding.compareFrame.visibility = View.VISIBLE
            App.sessionStore.dispatch(CompareModeAction())
        } else {
            App.sessionStore.dispatch(SingleModeAction())
        }
        val resolver = App.sessionStore.state.getDownloaderResolver(this, videoUri)
        val videoFile = resolver?.info(this)
        // With no file info, or a file that already exists, the URI is played as it is; only a
        // file that is reported but missing needs the downloader.
        if (videoFile == null) {
            viewModel.setCompareUri(videoUri)
            binding.compare.setVideoURI(videoUri)
        }
        else if (videoFile.exists()) {
            viewModel.setCompareUri(videoUri)
            binding.compare.setVideoURI(videoUri)
        }
        else {
            // A missing file with no way to download it leaves nothing to play, so the screen
            // closes.
            val downloader = resolver!!.download
            if (downloader == null) {
                finish()
                return
            }
            viewModel.setCompareUri(videoUri)
            // The download and init run in the ViewModel's scope, so they are cancelled when the
            // ViewModel is cleared rather than when the activity is recreated.
            viewModel.viewModelScope.launch {
                binding.compare.init(downloader, videoFile, videoUri)
            }
        }

        binding.source.run {
            // Once the source is ready the ViewModel learns of it, and the mirror setting is
            // applied on the main thread.
            setOnReadyCallback { _, error ->
                this@PlayerActivity.viewModel.onPlayerReady(this, error)
                runOnUiThread(FlipUpdateRunnable(this@PlayerActivity))
            }
            setCurrentTimeCallback(this@PlayerActivity.viewModel.onProgress)
            setStatusCallback { status ->
                when (this@PlayerActivity.viewModel.controller.mode) {
                    PlaybackController.PlayMode.Primary,
                    PlaybackController.PlayMode.Sync -> {
                        this@PlayerActivity.viewModel.onStateChanged(status)
                    }
                    else -> Unit
                }
            }
            val state = App.sessionStore.state
            // The main video falls back to the intent's data; with neither there is nothing to
            // show and the activity finishes.
            val uri = state.primaryVideo ?: intent.data
            if (uri != null) {
                val resolver = state.getDownloaderResolver(this@PlayerActivity, uri)
                val file = resolver?.info(this@PlayerActivity)
                if (file == null) {
                    this@PlayerActivity.viewModel.setPrimaryUri(uri)
                    // usingAltVideo marks whether the source plays a downloaded copy (true) or the
                    // URI directly (false).
                    this@PlayerActivity.viewModel.usingAltVideo = false
                    setVideoURI(uri)
                } else if (file.exists()) {
                    this@PlayerActivity.viewModel.setPrimaryUri(uri)
                    this@PlayerActivity.viewModel.usingAltVideo = false
                    setVideoURI(uri)
                } else {
                    val downloader = resolver!!.download
                    if (downloader == null) {
                        finish()
                        return
                    }
                    this@PlayerActivity.viewModel.setPrimaryUri(uri)
                    this@PlayerActivity.viewModel.usingAltVideo = true
                    this@PlayerActivity.viewModel.viewModelScope.launch {
                        this@run.init(downloader, file, uri)
                    }
                }
            } else {
                finish()
                return
            }
        }

        // Any error message opens a dialog whose only button closes the screen.
        viewModel.errorMessage.observe(this, Observer { message ->
            if (message != null) {
                with(AlertDialog.Builder(this@PlayerActivity)) {
                    setMessage(message)
                    setNegativeButton(R.string.close) { _, _ ->
                        finish()
                    }
                    show()
                }
            }
        })
        // A resource id of 0 counts as no warning, the same as null.
        viewModel.warningLive.observe(this, Observer { res ->
            if (res != null && res != 0) {
                binding.warning.visibility = View.VISIBLE
                binding.warning.setText(res)
            } else {
                binding.warning.visibility = View.GONE
            }
        })
        // Each mode change also switches the controller: ADJUST plays only the compare track,
        // every other mode keeps both in sync.
        viewModel.modeLive.observe(this, Observer {
            viewModel.controller.mode = when (it) {
                PlaybackViewModel.PlaybackMode.ADJUST -> PlaybackController.PlayMode.Secondary
                else -> PlaybackController.PlayMode.Sync
            }
            applyCompareLayout(resources.configuration, true)
        })
        // While a drag seeks or changes speed and the controls are hidden, the top bar and the
        // labels slide out by the status bar height; when the drag ends, the normal show or hide
        // is run again.
        viewModel.seekModeLive.observe(this, Observer {
            if (it != SeekMode.NONE) {
                val visible = viewModel.controlsVisible.value ?: true
                if (!visible) {
                    val top = statusBarHeight.toFloat()
                    val end = -top
                    binding.topControlBar.topControlBar.moveY(end, 0.5f)
                    binding.speedLabel.moveX(end, 0.5f)
                    binding.currentTime.moveX(end, 0.5f)
                    binding.duration.moveX(end, 0.5f)
                }
            } else {
                showHideControlBar(viewModel.controlsVisible.value)
            }

            // During a drag the side buttons dim to half opacity so the video is easier to see,
            // and return to full opacity after.
            val alpha = if (it != SeekMode.NONE) 0.5f else 1f
            with(binding.leftControlBar) {
                buttonRwd.ref.moveAlpha(alpha)
                buttonFlip.ref.moveAlpha(alpha)
                buttonBack.ref.moveAlpha(alpha)
            }
            binding.rightControlBar.rightControlBar.changeAlpha(alpha)
        })
        viewModel.controlsVisible.observe(this, Observer(this::showHideControlBar))
        // The screen stays on while playing, and the guide grid fades in and out
        viewModel.playingLive.observe(this, BooleanObserver<Boolean>(0, this))
        viewModel.viewGridLive.observe(this, BooleanObserver<Boolean>(1, this))

        // The top guideline sits below the status bar so the top controls are not drawn under it.
        binding.guidelineTop.setGuidelineBegin(statusBarHeight)

        binding.topControlBar.run {
            startArea.setOnClickListener(this@PlayerActivity::clickStartArea)
            startLabel.setOnClickListener(this@PlayerActivity::clickStartArea)
            endArea.setOnClickListener(this@PlayerActivity::clickEndArea)
            endLabel.setOnClickListener(this@PlayerActivity::clickEndArea)
            // The scrub area turns taps into repeat toggles and drags into the seek and speed
            // handling in onTouchMove and onTouchEnd.
            scrubFrame.run {
                singleTapConfirmed = this@PlayerActivity::clickRepeat
                touchMove = this@PlayerActivity::onTouchMove
                touchEnd = this@PlayerActivity::onTouchEnd
            }

            // Start and end areas show as selected while the scrubber holds a point for them.
            viewModel.scrubber.startPoint.observe(this@PlayerActivity, Observer { value ->
                startArea.isSelected = value != null
            })
            viewModel.scrubber.endPoint.observe(this@PlayerActivity, Observer { value ->
                endArea.isSelected = value != null
            })
        }
        binding.leftControlBar.run {
            buttonRwd.ref.run {
                // Each step button takes a tap for a single jump, a long press to hold a speed,
                // and longPressUp to end the hold.
                setOnLongClickListener(this@PlayerActivity::longClickRwd)
                setOnClickListener(this@PlayerActivity::clickRwd)
                longPressUp = this@PlayerActivity::longPressUp
            }
            buttonBack.ref.run {
                setOnLongClickListener(this@PlayerActivity::longClickBack)
                setOnClickListener(this@PlayerActivity::clickBack)
                longPressUp = this@PlayerActivity::longPressUp
            }
            buttonClose.ref.run {
                setOnClickListener(this@PlayerActivity::clickClose)
            }
            buttonFlip.ref.run {
                setOnClickListener(this@PlayerActivity::clickFlip)
            }
        }
        binding.rightControlBar.run {
            buttonFfw.ref.run {
                setOnLongClickListener(this@PlayerActivity::longClickFfw)
                setOnClickListener(this@PlayerActivity::clickFfw)
                longPressUp = this@PlayerActivity::longPressUp
            }
            buttonForward.ref.run {
                setOnLongClickListener(this@PlayerActivity::longClickForward)
                setOnClickListener(this@PlayerActivity::clickForward)
                longPressUp = this@PlayerActivity::longPressUp
            }
            buttonPlayStop.ref.run {
                setOnClickListener(this@PlayerActivity::clickPlayStopTop)
                swipeLeft = this@PlayerActivity::swipeLeftPlayStopTop
            }
            buttonMenu.ref.run {
                setOnClickListener(this@PlayerActivity::clickMenu)
            }
        }

        // The layout is rebuilt on reward, grid or picture-mode changes, since each can change how
        // the two videos are placed.
        viewModel.rewardSetting.observe(this@PlayerActivity, Observer {
            applyCompareLayout(resources.configuration, true)
        })
        viewModel.viewGridLive.observe(this@PlayerActivity, Observer {
            applyCompareLayout(resources.configuration, true)
        })
        viewModel.pictureModeLive.observe(this, Observer {
            applyCompareLayout(resources.configuration, true)
        })

        // 拡大・移動・回転
        binding.controlBarScaling.run {
            buttonScaling.ref.run {
                setOnClickListener(this@PlayerActivity::clickResizeReset)
            }
            buttonShift.ref.run {
                setOnClickListener(this@PlayerActivity::clickResizeShift)
            }
            buttonRotate.ref.run {
                setOnClickListener(this@PlayerActivity::clickResizeRotate)
            }
            buttonResize.ref.run {
                setOnClickListener(this@PlayerActivity::clickResizeResize)
            }
            buttonDone.ref.run {
                setOnClickListener(this@PlayerActivity::clickResizeDone)
            }
        }
        // The transform held in the ViewModel is copied onto the frame; a null value leaves the
        // frame as it was.
        viewModel.transform.observe(this@PlayerActivity, Observer { transform ->
            if (transform != null) {
                binding.transformFrame.run {
                    translationX = transform.translationX
                    translationY = transform.translationY
                    rotation = transform.rotation
                    scaleX = transform.scale
                    scaleY = transform.scale
                }
            }
        })

        // キャプチャ
        binding.controlBarCapture.run {
            captureExportButton.ref.run {
                setOnClickListener(this@PlayerActivity::clickCaptureExport)
            }
            captureButton.ref.run {
                setOnClickListener(this@PlayerActivity::clickCaptureCapture)
            }
            clearButton.ref.run {
                setOnClickListener(this@PlayerActivity::clickCaptureClear)
            }
            doneButton.ref.run {
                setOnClickListener(this@PlayerActivity::clickCaptureDone)
            }
            captureList.run {
                // Tapping a capture seeks both videos to the position stored with that capture.
                val onClick = { position: Long ->
                    FirebaseAnalytics.getInstance(this@PlayerActivity)
                        .logEvent("action_capture_jump".replace("-", "_"), null)
                    viewModel.controller.seekTo(position)
                }
                val completion = {
                    viewModel.loadCaptureFiles()
                }
                // Thumbnails are 60 units wide, converted by d2p.
                val width = this@PlayerActivity.d2p(60)
                // The popup menu's completion reloads the list, so a capture removed from the menu
                // disappears at once.
                adapter = CaptureAdapter(width, onClick, MenuPopupAction(this@PlayerActivity, completion))
                layoutManager = LinearLayoutManager(this@PlayerActivity, RecyclerView.HORIZONTAL, false)
            }
            viewModel.captureFiles.observe(this@PlayerActivity, Observer { images ->
                (captureList.adapter as CaptureAdapter).submitList(images)
            })
            // The first load runs here, so the list is filled even before the user opens the
            // capture bar.
            viewModel.loadCaptureFiles()
        }
    }

    /**
     * The service callbacks are cleared so the foreground service holds no closure over this
     * activity once it is gone, and both tracks are released.
     */
    override fun onDestroy() {
        UgotoruForegroundService.run {
            onPlay = {}
            onPause = {}
        }
        adView?.destroy()
        viewModel.controller.run {
            primaryTrack?.release()
            secondaryTrack?.release()
        }
        super.onDestroy()
    }

    /**
     * The request code must match the one in clickCaptureCapture; the capture runs in GlobalScope,
     * so it is not cancelled with the activity, and the presence of a compare track decides the
     * single or compare screenshot.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 10001 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            App.sessionStore.dispatch(SetStoragePermission(true))
            if (viewModel.controller.secondaryTrack == null) {
                GlobalScope.launch {
                    captureSingle()
                }
            } else {
                GlobalScope.launch {
                    captureCompare()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Back in view, the service callbacks set in onStop are cleared, so the notification no longer
     * drives playback of a screen the user can see.
     */
    override fun onStart() {
        super.onStart()
        binding.loading.isIndeterminate = true
        UgotoruForegroundService.run {
            onPlay = {}
            onPause = {}
        }
    }

    override fun onStop() {
        // Per-video state is saved only in single mode; the key uses the URI's hash code, so a
        // null URI saves under "0", and a failed serialisation is reported rather than thrown.
        if (viewModel.compareUri == null) {
            val context = viewModel.toastContext
            val id = (viewModel.uri?.hashCode() ?: 0).toString()
            val playState = viewModel.playState
            try {
                val json = Gson().toJson(playState)
                context.getSharedPreferences("com.dramelin.ugotoru.playback", Context.MODE_PRIVATE).edit()
                    .putString("VIDEO_PLAYBACK_STATE_$id", json).apply()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        // Background playback applies only when the screen was opened from inside the app; the
        // service then gets pause and play hooks and playback is not paused.
        if (intent.action == null && App.sessionStore.state.backgroundPlayback) {
            UgotoruForegroundService.run {
                onPause = { viewModel.controller.pauseAll() }
                onPlay = { viewModel.controller.play() }
            }
            super.onStop()
            return
        }
        viewModel.controller.pauseAll()
        super.onStop()
    }

    /**
     * The first drag beyond touchSlop decides the mode: horizontal first means seek, vertical
     * first means speed. The status is saved and playback paused so onTouchEnd can resume it.
     */
    override fun onTouchMove(point: Point, previous: Point, initialPoint: Point) {
        val disallow = viewModel.modeLive.value == PlaybackViewModel.PlaybackMode.SCALING
        if (disallow) return

        val dx = point.x - initialPoint.x
        val dy = point.y - initialPoint.y

        if (viewModel.seekModeLive.value == SeekMode.NONE) {
            if (abs(dx) > touchSlop) {
                viewModel.setSeekMode(SeekMode.SEEK)
                viewModel.controller.saveStatus()
                viewModel.controller.pauseAll()
            }
            else if (abs(dy) > touchSlop) {
                viewModel.setSeekMode(SeekMode.RATE)
                viewModel.controller.saveStatus()
                viewModel.controller.pauseAll()
            }
        }

        // The delta is read after the mode may have just been set, so the move that crosses
        // touchSlop already takes effect.
        val value = computeScrollDelta(previous, point, viewModel.seekModeLive.value)
        when (viewModel.seekModeLive.value) {
            SeekMode.SEEK -> {
                // シーク処理
                seekAccumulatorUs += (value * 1_000_000).toLong()

                // Seeking waits until the total reaches one frame's length, 1,000,000 divided by
                // the frame rate; at the fallback of 30 that is about 33,333, so four moves of
                // 10,000 lead to one seekBy(40,000) and a reset.
                val positionDelta = abs(seekAccumulatorUs)
                val track = viewModel.controller.primaryTrack
                if (positionDelta >= 1_000_000 / (track?.frameRate ?: 30)) {
                    viewModel.controller.seekBy(seekAccumulatorUs)
                    seekAccumulatorUs = 0
                }
            }
            SeekMode.RATE -> {
                // 再生速度変更
                val controller = viewModel.controller
                // Dragging up lowers the delta and raises the speed; from 1.0 a value of 0.25
                // gives 0.75, and any result is held between 0.1 and 4.0, with both tracks set to
                // it.
                controller.speed = (controller.speed - value.toFloat()).coerceIn(0.1f, 4f)
                controller.primaryTrack?.setRate(controller.speed)
                controller.secondaryTrack?.setRate(controller.speed)
                val state = viewModel.controller.getRate()
                viewModel.playState.speed = state
                viewModel.scrubber.rate.value = state
            }
            else -> return
        }
    }

    /**
     * Ending a seek steps zero frames to settle on a frame, and only after that clears the seek
     * mode and resumes if playback was running before the drag.
     */
    override fun onTouchEnd(point: Point, previous: Point, initialPoint: Point) {
        when (viewModel.seekModeLive.value) {
            SeekMode.SEEK -> {
                // シーク処理
                viewModel.controller.stepFrame(0) {
                    viewModel.setSeekMode(SeekMode.NONE)
                    if (viewModel.controller.resumeState == VideoPlayer.PlayerState.Play) {
                        viewModel.controller.resumeState = null
                        viewModel.controller.play()
                    }
                }
                // The analytics name depends on where the finger lifted in the scrub area: with
                // origin 100 and height 300, a lift at 250 gives 0.5 and "medium"; 0 or above
                // counts as a seek, and 2/3 or more, past the bottom too, as slow.
                val y = point.y - bounds.origin.y
                val percent = y / bounds.size.height
                val name: String = when {
                    percent <= 0f          -> "action_player_seek-scrub"
                    percent >= 2f / 3f     -> "action_player_slow-scrub"
                    percent >= 1f / 3f     -> "action_player_medium-scrub"
                    else                   -> "action_player_fast-scrub"
                }
                // Hyphens become underscores because analytics event names allow only letters,
                // digits and underscores.
                FirebaseAnalytics.getInstance(this).logEvent(name.replace("-", "_"), null)
            }
            SeekMode.RATE -> {
                // 再生速度変更
                viewModel.setSeekMode(SeekMode.NONE)
                if (viewModel.controller.resumeState == VideoPlayer.PlayerState.Play) {
                    viewModel.controller.resumeState = null
                    viewModel.controller.play()
                }
                val rate = viewModel.controller.getRate()
                val params = Bundle()
                params.putFloat("rate", rate)
                FirebaseAnalytics.getInstance(this)
                    .logEvent("action_player_change-speed".replace("-", "_"), params)
            }
            else -> return
        }
    }

    /**
     * A tap toggles the controls, but not in scaling mode, where taps belong to the transform; a
     * null value counts as visible, so the first tap hides them.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        if (viewModel.modeLive.value != PlaybackViewModel.PlaybackMode.SCALING) {
            viewModel.controlsVisible.run {
                value = !(value ?: true)
            }
        }
        return true
    }

    /**
     * Translation and rotation deltas add to the stored transform, while scale multiplies it (2.0
     * times 1.1 gives 2.2) and is held between 1e-10 and 1e10 so it never reaches zero or
     * overflows.
     */
    override fun onTouchScale(transform: Transform) {
        if (viewModel.modeLive.value != PlaybackViewModel.PlaybackMode.SCALING) return

        val playState = viewModel.playState
        playState.transform.run {
            translationX += transform.translationX
            translationY += transform.translationY
            rotation += transform.rotation
            scale = (transform.scale * scale).coerceIn(1.0E-10f, 1.0E10f)
        }
        // Setting the LiveData sends the new transform to the observer that moves the frame.
        viewModel.transform.value = playState.transform
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The screen handles its own configuration changes, so the layout for the new orientation
        // is built here.
        applyCompareLayout(newConfig, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("play_state", viewModel.playState)
    }

    override fun onResume() {
        super.onResume()
        // The analytics screen name follows whether a compare video is loaded.
        val screen = if (viewModel.isCompare()) "display_compare" else "display_player"
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, screen, null)
    }

    /** What FinishOnClickListener closes. */
    class ExitDialogAction(val activity: PlayerActivity)

    /**
     * Called from several observers and from onConfigurationChanged whenever the arrangement of
     * the videos may change.
     */
    fun applyCompareLayout(config: Configuration, animate: Boolean) = layout(config, animate)

    private suspend fun captureSingle() = saveSingleScreenshot(this)
    private suspend fun captureCompare() = saveCompareScreenshot(this)

    /** The scrub speeds by band and the scrub area, set by ScrubBoundsRunnable. */
    var frameTimePerPixel: Double
        get() = maxRatio
        set(value) {
            maxRatio = value
        }
    var secondsPerPixel: Double
        get() = maxScale
        set(value) {
            maxScale = value
        }
    var scrubMinDelta: Double
        get() = minDelta
        set(value) {
            minDelta = value
        }
    fun setScrubBounds(rect: app.editor.model.Rect) {
        bounds = rect
    }
    /**
     * Java callers see this method as applyTransformTarget.
     */
    @JvmName("applyTransformTarget")
    fun setTransformTarget(view: View?) {
        transformTarget = view
    }

    /** Leaves the capture list, then runs the action. */
    fun exitCapture(action: () -> Unit) {
        viewModel.setMode(PlaybackViewModel.PlaybackMode.PLAYER)
        action()
    }

    fun confirmLeavingCapture(action: () -> Unit) = exitCapture(action)

    private fun clickStartArea(view: View) = onClickStartArea(this, view)
    private fun clickEndArea(view: View) = onClickEndArea(this, view)
    private fun longPressUp() = onLongPressUp(this)

    /** A tap on the scrub bar turns the repeat of the play range on or off. */
    private fun clickRepeat() {
        val repeat = !viewModel.playState.isRepeat
        viewModel.playState.isRepeat = repeat
        viewModel.controller.primaryTrack?.loop = repeat
        viewModel.imageState.updateRepeat(repeat)
        if (repeat) CheckToast.makeRepeat(this).show()
    }

    /** The track the play button and the steps act on in the current mode. */
    private val activeTrack get() = with(viewModel.controller) { if (mode == PlayMode.Secondary) secondaryTrack else primaryTrack }

    /** Holding a step button plays forward or backward at the speed until it is released. */
    private fun holdSpeed(speed: Float): Boolean {
        viewModel.controller.applySpeed(speed)
        return true
    }

    /**
     * Negative speeds play backward; a hold runs at 2x fast or 0.25x slow.
     */
    private fun longClickFfw(view: View) = holdSpeed(HOLD_FAST_SPEED)
    private fun longClickRwd(view: View) = holdSpeed(-HOLD_FAST_SPEED)
    private fun longClickForward(view: View) = holdSpeed(HOLD_SLOW_SPEED)
    private fun longClickBack(view: View) = holdSpeed(-HOLD_SLOW_SPEED)

    /** Fast forward and rewind jump a second; forward and backward step one frame. */
    private fun clickFfw(view: View) {
        // A jump moves as many frames as the track has per second, so 30 frames at 30 fps and 60
        // at 60 fps; without a track 30 is used.
        viewModel.controller.seekFrames(activeTrack?.frameRate ?: 30)
    }
    private fun clickRwd(view: View) {
        viewModel.controller.seekFrames(-(activeTrack?.frameRate ?: 30))
    }
    private fun clickForward(view: View) {
        viewModel.controller.seekFrames(1)
    }
    private fun clickBack(view: View) {
        viewModel.controller.seekFrames(-1)
    }

    /**
     * The close button goes through the same ad and cleanup path as the back key.
     */
    private fun clickClose(view: View) = onBackPressed()

    /** Mirrors the compare video while adjusting it, the main video otherwise. */
    private fun clickFlip(view: View) {
        val playState = viewModel.playState
        // In ADJUST mode only the compare view is mirrored, at once; otherwise the source flag
        // changes, the picture menu button is updated, and the flip is applied to the view.
        if (viewModel.modeLive.value == PlaybackViewModel.PlaybackMode.ADJUST) {
            playState.isFlipCompare = !playState.isFlipCompare
            binding.compare.setFlip(playState.isFlipCompare)
        } else {
            playState.isFlipSource = !playState.isFlipSource
            viewModel.pictureButtons.third.setChecked(playState.isFlipSource)
            FlipUpdateRunnable(this).run()
        }
    }

    /** Pauses while playing, goes back to the start at the end, and plays otherwise. */
    private fun clickPlayStopTop(view: View) {
        val controller = viewModel.controller
        // A track in the End state restarts through onPlayingChanged(true), and a missing track
        // falls to play().
        when (activeTrack?.state) {
            VideoPlayer.PlayerState.Play -> controller.pauseAll()
            VideoPlayer.PlayerState.End -> controller.onPlayingChanged(true)
            else -> controller.play()
        }
    }

    /** A swipe on the play button goes back to the start of the play range. */
    private fun swipeLeftPlayStopTop(): Boolean {
        // Without an active track the seek goes to 0.
        viewModel.controller.seekTo(activeTrack?.startTime ?: 0L)
        return true
    }

    /** Opens the single player's menu, or the compare player's. */
    private fun clickMenu(view: View) {
        val mode = viewModel.modeLive.value
        // The single menu offers scaling, guides, capture and compare; the compare menu offers the
        // three picture modes, adjusting, guides and a shot. The choices that only change a
        // setting close the menu themselves.
        if (!viewModel.isCompare()) {
            PlayerMenuDialog().apply {
                selectedMode = mode
                guidelineSelected = viewModel.playState.isViewGrid
                onScalingClick = ScaleClickHandler(this, this@PlayerActivity)
                onGuidelineClick = { viewModel.toggleViewGrid(); dismissWithFade() }
                onCaptureClick = ScreenSwitchHandler(this, this@PlayerActivity)
                onCompareClick = CompareClickHandler(this, this@PlayerActivity)
            }.showIn(supportFragmentManager, binding.dialog.id)
        } else {
            ComparePlayerMenuDialog().apply {
                this.mode = mode
                // A compare state with no layout saved shows Align as selected.
                layoutType = viewModel.playState.layoutType ?: PictureMode.Align
                guideLineEnabled = viewModel.playState.isViewGrid
                alignListener = { viewModel.setPictureMode(PictureMode.Align); dismissWithFade() }
                overlayListener = { viewModel.setPictureMode(PictureMode.Overlay); dismissWithFade() }
                insetListener = { viewModel.setPictureMode(PictureMode.Inset); dismissWithFade() }
                adjustListener = CompareAdjustClickHandler(this, this@PlayerActivity)
                guideLineListener = { viewModel.toggleViewGrid(); dismissWithFade() }
                shotListener = CompareCaptureClickHandler(this, this@PlayerActivity)
            }.showIn(supportFragmentManager, binding.dialog.id)
        }
    }

    /** The scaling bar: reset the transform, choose which gestures apply, and leave. */
    private fun clickResizeReset(view: View) {
        // A new default transform undoes every pinch, pan and rotation, and the LiveData applies
        // it to the frame.
        viewModel.playState.transform = TransformModel()
        viewModel.transform.value = viewModel.playState.transform
    }
    private fun clickResizeShift(view: View) {
        // Each toggle flips whether the gesture is allowed; the button shows checked when the
        // gesture is turned off.
        allowTranslate = !allowTranslate
        viewModel.transformActions.shift.setChecked(!allowTranslate)
    }
    private fun clickResizeRotate(view: View) {
        allowRotate = !allowRotate
        viewModel.transformActions.rotate.setChecked(!allowRotate)
    }
    private fun clickResizeResize(view: View) {
        allowScale = !allowScale
        viewModel.transformActions.resize.setChecked(!allowScale)
    }
    private fun clickResizeDone(view: View) = viewModel.setMode(PlaybackViewModel.PlaybackMode.PLAYER)

    /**
     * The capture bar: capture (after the storage permission), clear, export and leave. The
     * result handler looks at the first permission, reading, which every API level grants; writing
     * is asked for too, as the exports need it up to API 28.
     */
    private fun clickCaptureCapture(view: View) {
        // Capturing starts only with the permission request; the capture itself runs in
        // onRequestPermissionsResult once the user grants it.
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ActivityCompat.requestPermissions(this, permissions, 10001)
    }
    private fun clickCaptureClear(view: View) {
        // Every file in the capture folder is deleted; a folder that cannot be listed leaves
        // nothing to delete, and the list is reloaded after.
        getCaptureFile().listFiles()?.forEach { it.delete() }
        viewModel.loadCaptureFiles()
    }
    private fun clickCaptureDone(view: View) = viewModel.setMode(PlaybackViewModel.PlaybackMode.PLAYER)
    private fun clickCaptureExport(view: View) {
        CaptureExportDialog().apply {
            // Picking a format closes the dialog and starts the export with the chosen layout id
            // and time-code flag.
            onExportChanged = { id, timeCode ->
                dismissWithFade()
                exportCaptures(id, timeCode)
            }
        }.showIn(supportFragmentManager, binding.dialog.id)
    }

    /** Saves the captures to Pictures/Ugotoru one by one, side by side or stacked. */
    private fun exportCaptures(id: Int, timeCode: Boolean) {
        // Captures are sorted by file name before export so the output follows their order; no
        // captures give an empty array.
        val files = (viewModel.captureFiles.value ?: emptyList()).sortedWith(FileNameComparator()).toTypedArray()
        val outputDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ugotoru")
        val helper = viewModel.imageHelper
        // The completion is posted to the main thread because it updates LiveData and logs the
        // number of files exported.
        val done = {
            runOnUiThread {
                ExportAnalyticsHandler(this).invoke(files.size, id)
                viewModel.loadCaptureFiles()
            }
        }
        binding.loading.visibility = View.VISIBLE
        viewModel.viewModelScope.launch {
            // The horizontal and vertical ids join the captures into one picture; any other id
            // saves each capture separately.
            when (id) {
                R.id.export_horizontal -> helper.exportHorizontal(files, timeCode, timeBase, EXPORT_PREFIX, outputDir, done)
                R.id.export_vertical -> helper.exportVertical(files, timeCode, timeBase, EXPORT_PREFIX, outputDir, done)
                else -> ExportBulkCoroutine(helper, files, timeCode, timeBase, EXPORT_PREFIX, outputDir, done).invokeSuspend()
            }
        }
    }

    companion object {
        /**
         * Hold speeds in playback-rate units; the long-press handlers negate them to play
         * backward.
         */
        private const val HOLD_FAST_SPEED = 2f
        private const val HOLD_SLOW_SPEED = 0.25f
        private const val EXPORT_PREFIX = "ugotoru"
    }
}
