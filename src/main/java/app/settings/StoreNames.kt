package app.settings

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.state.AppState
import app.state.EntityState
import app.state.PointPaymentAdState
import app.ui.dialog2.CheckToast
import com.android.billingclient.api.BillingResult
import com.dramelin.ugotoru.App
import org.rekotlin.Action
import org.rekotlin.Store
import org.rekotlin.StoreSubscriber
import org.rekotlin.Subscription

// The settings, purchase, points, ads and status code reaches the store, the view models and
// the state under these names.

/** Store: dispatch. */
internal fun Store<AppState>.a(action: Action) = dispatch(action)

/** Store: dispatch, as the ad listeners call it. */
internal fun Store<AppState>.add(action: Action) = dispatch(action)

/** Store: the current state. */
internal fun Store<AppState>.b(): AppState = state

/** Store: subscribe with a selecting transform. */
internal fun <S, T : StoreSubscriber<S>> Store<AppState>.d(
        subscriber: T, transform: (Subscription<AppState>) -> Subscription<S>) =
        subscribe(subscriber, transform)

/** Store: unsubscribe. */
internal fun <S : Any> Store<AppState>.e(subscriber: StoreSubscriber<S>) = unsubscribe(subscriber)

/** Subscription: select. */
internal fun <S, T> Subscription<S>.c(selector: (S) -> T): Subscription<T> = select(selector)

/** The session store, as the points dialog names it. */
internal val App.Companion.store: Store<AppState> get() = App.sessionStore

/** LiveData: the current value. */
internal fun <T> LiveData<T>.d(): T? = value

/** MutableLiveData: set the value. */
internal fun <T> MutableLiveData<T>.j(value: T) {
    this.value = value
}

/** LiveData: observe. */
internal fun <T> LiveData<T>.e(owner: LifecycleOwner, observer: Observer<in T>) =
        observe(owner, observer)

/** ViewModelProvider: get. */
internal fun <T : ViewModel> ViewModelProvider.a(modelClass: Class<T>): T = get(modelClass)

/** AndroidViewModel: the application. */
internal val AndroidViewModel.i_3: Application get() = getApplication()

/** Fragment: the view's lifecycle owner. */
internal fun Fragment.F(): LifecycleOwner = viewLifecycleOwner

/** Fragment: resources. */
internal fun Fragment.A(): Resources = resources

/** Fragment: requireContext. */
internal fun Fragment.s0(): Context = requireContext()

/** Fragment: requireActivity. */
internal fun Fragment.r0(): FragmentActivity = requireActivity()

/** The settings navigator, as the fragment names it. */
internal var SettingsViewModel.callback: SettingsViewModel.SettingsNavigator?
    get() = navigator
    set(value) {
        navigator = value
    }

/** BillingResult: the response code. */
internal val BillingResult.a: Int get() = responseCode

/** The check toast, as the purchase dialog names it. */
internal fun CheckToast.Companion.showSnackbar(ctx: Context, @StringRes top: Int, @StringRes bottom: Int) =
        makeCheck(ctx, top, bottom)

// State values read under the names the settings code uses.

internal val PointPaymentAdState.endDate get() = endOfProMode

/** The deadline of the next-ad countdown. */
internal val PointPaymentAdState.date get() = nextAdTime

/** The user's online-lesson courses. */
internal val EntityState.audiences get() = courses

internal val AppState.isPointPaymentAdLocked: Boolean get() = pointPaymentAd.isInProMode

internal fun AppState.isInvalidSignature(): Boolean = invalidSignature

internal val AppState.isRestorePlaybackSettings get() = restorePlaybackSettings

internal val AppState.isShowTips get() = showTips

internal val AppState.isFastAudioSettings get() = fastAudioSettings

internal val AppState.isBackgroundPlayback get() = backgroundPlayback

internal val AppState.isBillingPending get() = billingPending

// App helpers under the names the settings code calls them by.

/** The Application context of a view model. */
internal fun AndroidViewModel.getAppContext(): Context = getApplication()

/** A string resource, formatted with args, read through the view model's application. */
internal fun AndroidViewModel.getAppString(@StringRes id: Int, vararg args: Any): String =
        getApplication<Application>().getString(id, *args)

/** Opens a URL in the app's web view. */
internal fun App.Companion.openUrl(context: Context, url: String) = openWebView(context, url)
