package app.mirror.camera

import android.content.Context
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.context
import app.editor.model.ButtonGroup
import app.frame.Video
import app.setScrubSetting
import app.state.AppState
import app.statusBarHeight
import app.updateViews
import app.video.enums.Section
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.components.InstructionView
import com.dramelin.ugotoru.modules.mirror.MirrorActivity
import org.rekotlin.Store

// The names the mirror's parts use for members that the libraries and the rest of the app
// declare under other names.

/** LiveData: the current value. */
internal fun <T> LiveData<T>.d(): T? = value

/** MutableLiveData: sets the value; on the main thread only. */
internal fun <T> MutableLiveData<T>.i(value: T) {
    this.value = value
}

/** MutableLiveData: hands the value to the main thread, from any thread. */
internal fun <T> MutableLiveData<T>.j(value: T) = postValue(value)

internal val App.Companion.stateStore: Store<AppState>
    get() = App.sessionStore

/** The store's current state. */
internal fun Store<AppState>.b(): AppState = state

internal fun AndroidViewModel.getAppContext(): Context = context

internal fun Video.getVideoCacheFile2(context: Context) = getVideoCacheFile(context)

internal val ButtonGroup.thirdButton
    get() = third

/** The flip toggle (right control bar, "playback_flip"). */
internal val PlaybackViewModel.isPlayEnabled: Boolean
    get() = isPlayEnabled()

/** Mirrors the view horizontally. */
internal fun ConstraintSet.n(viewId: Int, rotationY: Float) = setRotationY(viewId, rotationY)

internal fun getStatusBarHeight(context: Context) = context.statusBarHeight

internal fun MirrorActivity.updateScrubSettings() = setScrubSetting()

internal fun InstructionView.visibilityFor(section: Section) = showInstruction(section)

/** Lays the mirror out again on the UI thread, for the current orientation. */
internal fun postUiThreadWithNull(activity: MirrorActivity, orientation: Int?, @Suppress("UNUSED_PARAMETER") mask: Int) =
    activity.updateViews(orientation)
