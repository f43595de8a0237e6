package app.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.state.AppState
import app.state.EntityState
import app.state.PointPaymentAdState
import org.rekotlin.Action
import org.rekotlin.Store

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
