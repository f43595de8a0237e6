package app.playback

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import app.codec.PlaybackController
import app.codec.VideoPlayer
import app.databinding.PlayerLayoutBinding
import app.editor.model.PanelState
import app.format.TimeFormat
import app.frame.PlayState
import app.state.AppState
import app.ui.dialog2.BlurDialogFragment
import app.ui.dialog2.CheckToast
import app.video.enums.PictureMode
import app.video.enums.Section
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.components.InstructionView
import com.dramelin.ugotoru.modules.player.ErrorHandler
import org.rekotlin.Action
import org.rekotlin.Store
import org.rekotlin.StoreSubscriber
import org.rekotlin.Subscription
import kotlin.math.abs

// The player's files reach the store, the state, the models and the bindings they share with the
// rest of the app under these names.

typealias PlayerActivityViewModel = PlaybackViewModel

fun Store<AppState>.b(): AppState = state
val Store<AppState>.value: AppState get() = state
fun Store<AppState>.a(action: Action) = dispatch(action)
fun <T> Store<AppState>.d(subscriber: StoreSubscriber<T>, transform: (Subscription<AppState>) -> Subscription<T>) =
    subscribe(subscriber, transform)
fun <T> Store<AppState>.e(subscriber: StoreSubscriber<T>) = unsubscribe(subscriber)
fun <S, T> Subscription<S>.c(selector: (S) -> T): Subscription<T> = select(selector)

val AppState.isRestorePlaybackSettings get() = restorePlaybackSettings
val AppState.isDrawTimeCode get() = drawTimeCode
val AppState.isPointPaymentAdLocked get() = isPointPaymentAdLocked()
val AppState.hasVideo get() = hasVideo()

fun App.Companion.openUrl(context: Context, url: String) = openWebView(context, url)

fun CheckToast.Companion.makeText(context: Context, @StringRes text: Int, duration: Int) = makeCheck(context, text)

var PlayState.offset: Long
    get() = compareOffset
    set(value) {
        compareOffset = value
    }
var PlayState.viewGrid: Boolean
    get() = isViewGrid
    set(value) {
        isViewGrid = value
    }
var PlayState.pictureMode: PictureMode?
    get() = layoutType
    set(value) {
        layoutType = value
    }

val PanelState.text get() = title
fun PanelState.updateSelected(value: Boolean) = setChecked(value)
fun PanelState.updateVisible(value: Boolean) = setVisible(value)
fun PanelState.updateEnabled(value: Boolean) = setEnabled(value)

fun <T> MutableLiveData<T>.j(value: T) = postValue(value)

val PlaybackController.position get() = getPosition()
fun PlaybackController.seekTo(time: Long, onComplete: () -> Unit) = seekTo(time, true, onComplete)

fun PlaybackViewModel.getDuration() = duration
fun PlaybackViewModel.isPlaying() = isPlaying

/** A time in µs as [h:]mm:ss followed by the given number of decimals of a second. */
fun TimeFormat.formatMillis(timeUs: Long, dropFirst: Boolean, endsWithSpace: Boolean, outputDecimals: Int): String {
    val ms = abs(timeUs) / 1000
    val hours = ms / 3_600_000
    val clock = if (hours > 0 || !dropFirst) {
        String.format("%02d:%02d:%02d", hours, ms / 60_000 % 60, ms / 1000 % 60)
    } else {
        String.format("%02d:%02d", ms / 60_000 % 60, ms / 1000 % 60)
    }
    val decimals = String.format("%03d", ms % 1000).take(outputDecimals)
    val sign = if (timeUs < 0) "-" else ""
    return sign + clock + (if (outputDecimals > 0) ".$decimals" else "") + (if (endsWithSpace) " " else "")
}

fun BlurDialogFragment.onDismissListener() = onDismissed()
fun BlurDialogFragment.dismiss() = dismissWithFade()

val VideoPlayer.n get() = videoWidth
val VideoPlayer.o get() = videoHeight

val PlayerLayoutBinding.sectionSwitch get() = instruction
fun InstructionView.updateSection(section: Section) {
    showInstruction(section)
}

val ErrorHandler.context: Context get() = view.context
