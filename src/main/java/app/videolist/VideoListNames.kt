package app.videolist

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.context
import app.core.GlideRequestManager
import app.d2p
import app.databinding.VideoDetailBinding
import app.databinding.VideoListBaseBinding
import app.format.TimeFormat
import app.frame.Video
import app.getGlideRequestManager
import app.state.AppState
import app.state.EntityState
import app.statusBarHeight
import com.bumptech.glide.RequestBuilder
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.components.FixableViewPager
import org.rekotlin.Action
import org.rekotlin.Store
import org.rekotlin.StoreSubscriber
import org.rekotlin.Subscription

// The names the video lists call the store, the state, the LiveData, Glide and the views by.

internal val App.Companion.store: Store<AppState>
    get() = App.sessionStore
internal fun App.Companion.openUrl(context: Context, url: String) = App.openWebView(context, url)

internal fun Store<AppState>.a(action: Action) = dispatch(action)
internal fun Store<AppState>.b(): AppState = state
internal fun <S> Store<AppState>.d(
    subscriber: StoreSubscriber<S>,
    transform: (Subscription<AppState>) -> Subscription<S>
) = subscribe(subscriber, transform)
internal fun Store<AppState>.e(subscriber: StoreSubscriber<*>) = unsubscribe(subscriber)
internal fun <S, T> Subscription<S>.c(selector: (S) -> T): Subscription<T> = select(selector)

internal fun <T> MutableLiveData<T>.d(): T? = value
internal fun <T> MutableLiveData<T>.j(value: T?) {
    this.value = value
}

/** The header's slice of the state, built by StateWrapper. */
internal val AppState.videoListFrameState: VideoListViewModel.VideoListFrameState
    get() = StateWrapper.instance(this)
internal val EntityState.loading: Boolean
    get() = fetchingVideo
internal val EntityState.inProgressIds: Set<String>
    get() = downloading

internal fun AndroidViewModel.getAppContext(): Context = context
internal fun getStatusBarHeight(context: Context): Int = context.statusBarHeight
internal fun dpToPixels(context: Context, dp: Int): Int = context.d2p(dp)
internal fun TimeFormat.formatDateDefault(millis: Long, context: Context) = formatMillis(millis, context)
internal fun Video.getVideoCacheFile2(context: Context) = getVideoCacheFile(context)

internal fun View.getGlideRequestManager(): GlideRequestManager = getGlideRequestManager(this)
internal fun GlideRequestManager.k() = asDrawable()
internal fun <T> RequestBuilder<T>.I(model: Any?): RequestBuilder<T> = load(model)
internal fun <T> RequestBuilder<T>.c(): RequestBuilder<T> = centerCrop()
internal fun <T> RequestBuilder<T>.p(resourceId: Int): RequestBuilder<T> = placeholder(resourceId)
internal fun RequestBuilder<Drawable>.G(view: ImageView) = into(view)

internal fun GridLayoutManager.T1(spanCount: Int) {
    this.spanCount = spanCount
}
internal fun RecyclerView.Adapter<*>.d(position: Int) = notifyItemChanged(position)

internal val VideoDetailBinding.pager: FixableViewPager
    get() = pagerView
internal val VideoDetailBinding.compareSource: ConstraintLayout
    get() = sourceLayout
internal val VideoDetailBinding.edit: Button
    get() = actionButton
internal val VideoDetailBinding.tags: TextView
    get() = captionView

internal val VideoListBaseBinding.videos: RecyclerView
    get() = recyclerView
internal val VideoListBaseBinding.swipeRefresh: SwipeRefreshLayout
    get() = refreshLayout
internal val VideoListBaseBinding.emptyMessage: TextView
    get() = titleView
internal val VideoListBaseBinding.emptyDescription: TextView
    get() = descriptionView
internal val VideoListBaseBinding.noPermissionMessage: TextView
    get() = messageView
