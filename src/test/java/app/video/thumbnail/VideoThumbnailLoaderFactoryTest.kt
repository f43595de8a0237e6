/*
 * Checks that the home tab's thumbnail ImageView ends up showing the frame that Robolectric's
 * ShadowMediaMetadataRetriever returns for the single video listed by HostMediaStore. Glide loads
 * on its own threads, so the test idles the main looper and sleeps in a loop until the centre
 * pixel is red. Native graphics mode gives real bitmaps whose pixels can be read.
 */
package app.video.thumbnail

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import app.video.action.DoneTutorial
import app.video.enums.TutorialType
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.HostMediaStore
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/** A video's thumbnail on the home tab, made by Glide from a frame of the video. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoThumbnailLoaderFactoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun homeTileShowsAFrameOfTheVideo() {
        val context = RuntimeEnvironment.getApplication()
        // Only the file's existence matters: HostMediaStore lists it as the sole video, id 1, and
        // the frame comes from the shadow retriever.
        File(folder.root, "dance.mp4").writeBytes(ByteArray(16))
        HostMediaStore.install(folder.root)
        // The video's frame, at the time the app asks for (-1: a frame of the retriever's choice).
        val frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // The frame is keyed by the content URI of id 1, which HostMediaStore gives to the first
        // file by sorted name.
        ShadowMediaMetadataRetriever.addFrame(
            DataSource.toDataSource(context, Uri.parse("content://media/external/video/media/1")), -1, frame)
        // Marks the app tutorial done in the session store before MainActivity starts.
        App.sessionStore.dispatch(DoneTutorial(TutorialType.App))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Null while the tile, its drawable or a bitmap is not there yet.
        fun shownBitmap() = (activity.findViewById<ImageView>(R.id.thumbnail)?.drawable as? BitmapDrawable)?.bitmap
        // Up to 50 × 100 ms, about 5 s, for the load to finish.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shownBitmap()?.let { it.getPixel(it.width / 2, it.height / 2) } == Color.RED) break
            Thread.sleep(100)
        }

        // If nothing was shown in time, this throws instead of asserting.
        val bitmap = shownBitmap()!!
        assertEquals(Color.RED, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
    }
}
