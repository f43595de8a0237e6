package app.ui.home.items

import android.content.Context
import app.core.GlideRequestManager
import app.frame.Video
import app.state.AppState
import app.videolist.VideoListAdapter
import com.dramelin.ugotoru.App

// The names the home rows read the state, open links, load images and fill the sliders by.

internal val App.Companion.state: AppState
    get() = App.sessionStore.state
internal val AppState.isPointPaymentAdLocked: Boolean
    get() = isPointPaymentAdLocked()
internal fun App.Companion.openLink(context: Context, url: String) = App.openWebView(context, url)
internal fun GlideRequestManager.k() = asDrawable()
internal fun VideoListAdapter.setItems(items: List<Video>) {
    this.items = items
}
