package com.dramelin.ugotoru.modules.mirror

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import android.view.Surface
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.activeSeekBar
import app.codec.FrameCodec
import app.databinding.PlayerScreenBinding
import app.editor.model.Point
import app.editor.model.Rect
import app.format.TimeFormat
import app.mirror.camera.BitmapUiCallback
import app.mirror.camera.ExitOnClickListener
import app.mirror.camera.FrameSinkCallback
import app.mirror.camera.IdentityLambda
import app.mirror.camera.MirrorOwner
import app.mirror.camera.MirrorSurfaceListener
import app.mirror.camera.MirrorViewModel
import app.ui.gesture.GestureTransformActivity
import app.updateViews
import app.video.action.SetCameraPermission
import app.video.enums.SeekMode
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.math.absoluteValue

/**
 * The delayed camera mirror. The camera (camera2) draws into the live view and into the input
 * surface of a FrameCodec, whose encoded frames are kept for up to 120 s and decoded again,
 * positionUs later, into the delay view. With a reference video (the store's secondary video) the
 * video plays in the delay view, and the delayed picture is shown in the live view while capture
 * is paused. A horizontal drag sets the delay (or scrubs over the buffer while paused); a vertical
 * drag sets the reference video's speed.
 */
class MirrorActivity : GestureTransformActivity() {

    lateinit var binding: PlayerScreenBinding
    lateinit var viewModel: MirrorViewModel

    /**
     * The drag under way: SEEK sets the delay, RATE the reference video's speed.
     */
    var operation = SeekMode.NONE

    // The scrub steps in seconds per pixel, slowest at the bottom of the touch area and fastest at
    // the top (see computeScrollDelta).
    var frameStep: Double
        get() = maxRatio
        set(value) {
            maxRatio = value
        }
    var rateStep: Double
        get() = maxScale
        set(value) {
            maxScale = value
        }
    var scrubStep: Double
        get() = minDelta
        set(value) {
            minDelta = value
        }

    private var lensFacing = CameraCharacteristics.LENS_FACING_BACK

    // Set while capture is paused by the user, so the closed camera hands the live view to the
    // decoder in reference mode.
    private var pausedByUser = false

    // Set when the activity leaves the screen with the camera open, so it reopens on return.
    private var reopenOnResume = false

    class ExitHelper(val activity: MirrorActivity)

    fun updateTouchArea(area: Rect) {
        bounds = area
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mirror)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this).get(MirrorViewModel::class.java)
        binding.setViewModel(viewModel)
        App.sessionStore.subscribe(viewModel) { it.select(IdentityLambda) }

        // Reference mode: a second video is shown beside the camera.
        viewModel.userSeeking = App.sessionStore.state.secondaryVideo != null
        viewModel.onPositionChanged = { positionUs ->
            binding.delayTime.text = TimeFormat.formatDuration(positionUs)
            // The cursor guide over the strip: the strip spans the 120 s buffer, newest frame on the right.
            binding.controlPanel.setGuidelinePercent(1f - positionUs / 120000000f)
        }

        // The live view comes first in the layout, so its texture is ready when the delay view's is.
        binding.delayView.surfaceTextureListener = MirrorSurfaceListener(this, binding.liveView)

        (binding.leftControlBar.root as ViewGroup).apply {
            getChildAt(1).setOnClickListener { switchCamera() }
            getChildAt(2).setOnClickListener { togglePlay() }
        }
        (binding.rightControlBar.root as ViewGroup).apply {
            getChildAt(1).setOnClickListener { close() }
            getChildAt(2).setOnClickListener { flip() }
        }
        binding.toSetting.setOnClickListener {
            startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            )
        }

        val relayout = Observer<Any?> { updateViews() }
        viewModel.hasFramesBefore.observe(this, relayout)
        viewModel.isAtStart.observe(this, relayout)
        viewModel.playbackSpeed.observe(this, relayout)
        viewModel.isEncoding.observe(this, relayout)
        viewModel.errorMessage.observe(this, Observer { message ->
            if (message != null) {
                AlertDialog.Builder(this)
                    .setMessage(message)
                    .setNegativeButton(R.string.close, ExitOnClickListener(ExitHelper(this)))
                    .show()
            }
        })

        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            App.sessionStore.dispatch(SetCameraPermission(true))
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != CAMERA_PERMISSION_REQUEST) return
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        App.sessionStore.dispatch(SetCameraPermission(granted))
        if (granted) {
            viewModel.isInitialState = true
            if (viewModel.renderer != null && viewModel.isPlaying) {
                openCamera()
            }
        } else {
            // Shows the permission box with its button to the app's settings.
            viewModel.isInitialState = false
        }
        updateViews()
    }

    /**
     * Starts the background thread and the codec whose frames fill the delay buffer.
     */
    fun startFrameBuffer() {
        if (viewModel.backgroundThread == null) {
            val thread = HandlerThread("MirrorBackground").apply { start() }
            viewModel.backgroundThread = thread
            viewModel.backgroundHandler = Handler(thread.looper)
        }
        if (viewModel.renderer != null) return
        // Without a reference video the decoder follows the encoder's format onto the delay
        // view; with one, it is moved onto the live view only while capture is paused.
        val sync = !viewModel.userSeeking
        val output = if (sync) binding.delayView else binding.liveView
        val texture = output.surfaceTexture ?: return
        try {
            val codec = FrameCodec(Surface(texture), sync)
            val owner = MirrorOwner(
                this,
                getString(R.string.mirror_until_playback),
                getString(R.string.mirror_delay),
                getString(R.string.mirror_buffered)
            )
            codec.frameListener = FrameSinkCallback(codec, viewModel, codec.inputSurface, owner)
            viewModel.renderer = codec
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            showCameraError()
        }
    }

    /**
     * Plays the reference video on the given texture.
     */
    fun setupVideo(surface: SurfaceTexture) {
        viewModel.startRecording(App.sessionStore.state.secondaryVideo, Surface(surface))
    }

    /**
     * Opens the camera facing lensFacing; its session (CameraSessionCallback) draws into the live
     * view and the encoder.
     */
    @SuppressLint("MissingPermission")
    fun openCamera() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        val codec = viewModel.renderer ?: return
        if (viewModel.cameraDevice != null) return
        val texture = binding.liveView.surfaceTexture ?: return
        pausedByUser = false
        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val ids = manager.cameraIdList
            val id = ids.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == lensFacing
            } ?: ids.first()
            val characteristics = manager.getCameraCharacteristics(id)
            // Each buffered frame carries the sensor rotation and the lens facing.
            codec.rate = (characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0).toFloat()
            codec.sampleCount = characteristics.get(CameraCharacteristics.LENS_FACING)
                ?: CameraCharacteristics.LENS_FACING_BACK
            if (viewModel.userSeeking) {
                // The live view goes back from the decoder to the camera.
                viewModel.setOutputSurface(null)
            }
            texture.setDefaultBufferSize(1280, 720)
            manager.openCamera(id, CameraStateCallback(this, Surface(texture)), viewModel.backgroundHandler)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            showCameraError()
        }
    }

    class CameraStateCallback(
        private val activity: MirrorActivity,
        private val preview: Surface
    ) : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            val viewModel = activity.viewModel
            viewModel.cameraDevice = camera
            val input = viewModel.renderer?.inputSurface ?: return
            try {
                val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                    addTarget(preview)
                    addTarget(input)
                }.build()
                @Suppress("DEPRECATION")
                camera.createCaptureSession(
                    listOf(preview, input),
                    app.mirror.camera.CameraSessionCallback(activity, request),
                    viewModel.backgroundHandler
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                camera.close()
                viewModel.cameraDevice = null
                activity.runOnUiThread { activity.showCameraError() }
            }
        }

        override fun onClosed(camera: CameraDevice) {
            // In reference mode the paused buffer is scrubbed in the live view.
            if (activity.viewModel.userSeeking && activity.pausedByUser) {
                activity.runOnUiThread {
                    activity.binding.liveView.surfaceTexture?.let {
                        activity.viewModel.setOutputSurface(Surface(it))
                    }
                }
            }
        }

        override fun onDisconnected(camera: CameraDevice) {
            camera.close()
            if (activity.viewModel.cameraDevice == camera) activity.viewModel.cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            camera.close()
            if (activity.viewModel.cameraDevice == camera) activity.viewModel.cameraDevice = null
            activity.runOnUiThread { activity.showCameraError() }
        }
    }

    fun showCameraError() {
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setTitle(R.string.camera_unavailable)
            .setMessage(R.string.camera_unavailable_message)
            .setPositiveButton(R.string.ok, ExitOnClickListener(ExitHelper(this)))
            .show()
    }

    /**
     * Takes the live picture into the strip of captures shown over the scrub bar.
     */
    fun captureFrame(owner: MirrorOwner) {
        val strip = binding.frameImage
        if (strip.width == 0 || strip.height == 0 || !binding.liveView.isAvailable) return
        val bitmap = binding.liveView.getBitmap(strip.height, strip.height) ?: return
        viewModel.makeThumbnail(bitmap, strip.width, strip.height, BitmapUiCallback(owner))
    }

    private fun togglePlay() {
        if (viewModel.cameraDevice != null) {
            pausedByUser = true
            viewModel.stopCapture()
            viewModel.isPlaying = false
        } else {
            viewModel.isPlaying = true
            openCamera()
        }
        updateViews()
    }

    private fun switchCamera() {
        lensFacing = if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
            CameraCharacteristics.LENS_FACING_FRONT
        } else {
            CameraCharacteristics.LENS_FACING_BACK
        }
        if (viewModel.cameraDevice != null) {
            viewModel.stopCapture()
            openCamera()
        }
    }

    private fun flip() {
        viewModel.flipped.value = !viewModel.isFlipped()
        updateViews()
    }

    private fun close() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBackPressed() {
        close()
    }

    override fun onPointerMove(point: Point, previous: Point, initialPoint: Point) {
        if (operation == SeekMode.NONE) {
            val dx = point.x - initialPoint.x
            val dy = point.y - initialPoint.y
            operation = when {
                dx.absoluteValue > touchSlop -> SeekMode.SEEK
                dy.absoluteValue > touchSlop && viewModel.isRateShown -> SeekMode.RATE
                else -> return
            }
            activeSeekBar(operation)
            updateViews()
        }
        val delta = computeScrollDelta(previous, point, operation)
        when (operation) {
            // Dragging right moves toward the newest frame, so the delay gets shorter.
            SeekMode.SEEK -> viewModel.seekTo(viewModel.positionUs - (delta * 1000000).toLong())
            SeekMode.RATE -> viewModel.encoder?.let { player ->
                player.setRate(((viewModel.zoomLevel.value ?: 1f) - delta.toFloat()).coerceIn(0.1f, 4f))
                viewModel.zoomLevel.value = player.playbackSpeed
            }
            else -> Unit
        }
    }

    override fun onPointerUp(point: Point, previous: Point, initialPoint: Point) {
        if (operation == SeekMode.NONE) return
        operation = SeekMode.NONE
        activeSeekBar(operation)
        updateViews()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViews(newConfig.orientation)
    }

    override fun onResume() {
        super.onResume()
        if (reopenOnResume) {
            reopenOnResume = false
            openCamera()
        }
    }

    override fun onPause() {
        if (viewModel.cameraDevice != null) {
            reopenOnResume = true
            viewModel.stopCapture()
        }
        super.onPause()
    }

    override fun onDestroy() {
        App.sessionStore.unsubscribe(viewModel)
        viewModel.stopCapture()
        viewModel.encoder?.release()
        viewModel.encoder = null
        viewModel.renderer?.apply {
            encoder.release()
            decoder.release()
            inputSurface.release()
        }
        viewModel.renderer = null
        viewModel.backgroundThread?.quitSafely()
        viewModel.backgroundThread = null
        viewModel.backgroundHandler = null
        super.onDestroy()
    }

    companion object {
        const val CAMERA_PERMISSION_REQUEST = 10002
    }
}
