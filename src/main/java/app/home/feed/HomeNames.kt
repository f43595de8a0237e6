package app.home.feed

import android.content.Context
import android.content.res.Resources
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ControlPanelBinding
import app.databinding.ListBaseBinding
import app.frame.Video
import app.state.AppState
import app.statusBarHeight
import org.rekotlin.Action
import org.rekotlin.Store
import org.rekotlin.StoreSubscriber
import org.rekotlin.Subscription

// The names the home feed calls the fragment, the store, the LiveData and the views by.

internal fun Fragment.r0(): FragmentActivity = requireActivity()
internal fun Fragment.s0(): Context = requireContext()
internal fun Fragment.F(): LifecycleOwner = viewLifecycleOwner
internal fun Fragment.A(): Resources = resources

internal fun Store<AppState>.a(action: Action) = dispatch(action)
internal fun <S> Store<AppState>.d(
    subscriber: StoreSubscriber<S>,
    transform: (Subscription<AppState>) -> Subscription<S>
) = subscribe(subscriber, transform)
internal fun Store<AppState>.e(subscriber: StoreSubscriber<*>) = unsubscribe(subscriber)

internal fun <T> MutableLiveData<T>.j(value: T?) {
    this.value = value
}
internal fun <T> LiveData<T>.e(owner: LifecycleOwner, observer: Observer<in T>) =
    observe(owner, observer)

internal fun getStatusBarHeight(context: Context): Int = context.statusBarHeight
internal fun Video.getVideoCacheFile2(context: Context) = getVideoCacheFile(context)

internal val ListBaseBinding.container: RecyclerView
    get() = recyclerView
internal val ControlPanelBinding.toPlayerButton: TextView
    get() = toPlayer
internal val ControlPanelBinding.toMirrorButton: TextView
    get() = toMirror
internal val ControlPanelBinding.toCachingButton: TextView
    get() = toCaching
internal val ControlPanelBinding.cancelButton: TextView
    get() = cancel
