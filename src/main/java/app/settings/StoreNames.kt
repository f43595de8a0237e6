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

/** Store: the current state. */
internal fun Store<AppState>.b(): AppState = state

/** AndroidViewModel: the application. */
internal val AndroidViewModel.i_3: Application get() = getApplication()

// State values read under the names the settings code uses.

internal val PointPaymentAdState.endDate get() = endOfProMode

/** The user's online-lesson courses. */
internal val EntityState.audiences get() = courses

internal val AppState.isPointPaymentAdLocked: Boolean get() = pointPaymentAd.isInProMode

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
