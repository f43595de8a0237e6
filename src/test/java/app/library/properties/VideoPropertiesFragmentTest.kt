/*
 * Puts one video in a temporary media store and gives Robolectric's shadows what they need. The
 * metadata retriever returns a red frame, the extractor has a one-second AVC track, and the codec
 * shadow has a decoder that copies its input, so the list can draw a thumbnail and the editor's
 * player can decode. The test long-clicks the first list row to open VideoPropertiesFragment, taps
 * its thumbnail, and builds ThumbnailEditorActivity from the intent that was started. It gives the
 * editor a surface, drags across the picture, confirms with the start label, and passes the result
 * back by hand. Native graphics mode gives real bitmap pixels to compare.
 */
package app.library.properties

import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.media.MediaFormat
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.video.action.DoneTutorial
import app.video.enums.TutorialType
import app.videolist.VideoListAdapter
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.HostMediaStore
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.dramelin.ugotoru.modules.thumbnail_editor.ThumbnailEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The properties sheet's thumbnail opens the thumbnail editor; the frame picked there becomes the
 * video's thumbnail file and thumbnailTime, and the list row shows it.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoPropertiesFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Tries up to 100 times, idling the main looper and sleeping 50 ms between tries, so it waits
     * about five seconds. The last assertTrue turns a timeout into a failure instead of letting it
     * pass silently.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        assertTrue(condition())
    }

    /**
     * The middle pixel is enough to tell one solid-colour picture from another. Returns null when
     * there is no bitmap.
     */
    private fun centre(bitmap: Bitmap?) = bitmap?.getPixel(bitmap.width / 2, bitmap.height / 2)

    /**
     * Collects every RecyclerView under v whose adapter is a VideoListAdapter, depth first.
     */
    private fun lists(v: View): List<RecyclerView> = (if (v is RecyclerView && v.adapter is VideoListAdapter) listOf(v) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theFramePickedInTheEditorBecomesTheListThumbnail() {
        val context = RuntimeEnvironment.getApplication()
        File(folder.root, "dance.mp4").writeBytes(ByteArray(16))
        HostMediaStore.install(folder.root)
        App.sessionStore.dispatch(DoneTutorial(TutorialType.App))
        // The video's picture for the list is red; its track lets the editor's player open it.
        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)
        // The red 160 × 90 bitmap is registered for the video's content uri, and the list's
        // thumbnail is checked against that colour.
        ShadowMediaMetadataRetriever.addFrame(context, uri, -1, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        // The track gets 3000 bytes of sample data along with its duration and frame rate.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri), MediaFormat.createVideoFormat("video/avc", 320, 240).apply {
            setLong(MediaFormat.KEY_DURATION, 1_000_000L)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        }, ByteArray(3_000))
        // The decoder's input and output buffers are 100 bytes each, and each input buffer is put
        // into the output unchanged.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(100, 100) { i, o -> o.put(i) })

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // These are lambdas so that each call looks the row up again, since the row may not exist
        // yet or may have been rebound.
        val row = { lists(activity.window.decorView).firstOrNull()?.findViewHolderForAdapterPosition(0)?.itemView }
        val rowPicture = { (row()?.findViewById<ImageView>(R.id.thumbnail)?.drawable as? BitmapDrawable)?.bitmap }
        // Red in the centre shows the row has drawn the retriever's frame before the long click.
        waitFor { centre(rowPicture()) == Color.RED }
        row()!!.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless the long click opened exactly one properties sheet.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<VideoPropertiesFragment>().single()
        sheet.requireView().findViewById<View>(R.id.thumbnail).performClick()

        // The editor is started for a result. The test takes that intent and builds the activity
        // itself, so it can later hand the result back.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(ThumbnailEditorActivity::class.java, request).setup().get()
        val texture = editor.binding.player.getChildAt(0) as TextureView
        val st = SurfaceTexture(false)
        // Robolectric does not create a surface for a TextureView, so one is set and the listener
        // is called by hand to let the player attach.
        texture.setSurfaceTexture(st)
        texture.surfaceTextureListener?.onSurfaceTextureAvailable(st, texture.width, texture.height)
        // Waits until the view model's lastIndex moves past 0 before the drag.
        waitFor { editor.viewModel.lastIndex > 0 }
        // A drag across the picture picks a later frame.
        val frame = editor.binding.playerFrame
        // The drag starts a quarter of the way across the frame at half its height and ends 100 px
        // to the right.
        val (x, y) = frame.left + frame.width / 4f to frame.top + frame.height / 2f
        val t = SystemClock.uptimeMillis()
        // All three events share the down time t, so they form a single gesture.
        listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + 100, MotionEvent.ACTION_UP to x + 100).forEach { (action, ex) ->
            editor.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, ex, y, 0))
        }
        // A current time above zero shows the drag moved the player off its first position.
        waitFor { editor.binding.player.getCurrentTime() > 0 }
        editor.binding.startLabel.performClick()
        // Passes the editor's result code and intent back to the main activity by hand, since the
        // two activities were built separately.
        shadowOf(activity).receiveResult(request, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        val video = App.sessionStore.state.entityState.videos.single()
        // The stored thumbnailTime is the player's time at the moment the start label was clicked.
        assertEquals(editor.binding.player.getCurrentTime(), video.thumbnailTime)
        // The editor's 288 px frame took the place of the 144 px one that the list had made.
        val picture = BitmapFactory.decodeFile(video.getThumbnailFile(context).path)
        assertEquals(288, picture.width)
        // Waits until the row's picture has the same centre colour as the new file.
        waitFor { centre(rowPicture()) == centre(picture) }
    }
}
