package app.ui.dialog.status

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.format.TimeFormat
import app.state.AppState
import org.rekotlin.StateType
import org.rekotlin.StoreSubscriber

/**
 * Status dialog model: the user's points, launches, operating time and pro-mode end, and whether
 * the rewarded ad failed to load. StatusDialogFragment subscribes it to the store while resumed.
 */
class StatusViewModel(application: Application) : ScoreViewModel(application),
    StoreSubscriber<StatusViewModel.State> {

    val adNotLoaded = MutableLiveData<Boolean>()

    override fun newState(state: State) {
        help.value = state.point
        messageText.value = state.totalPoint
        privacy.value = state.numOfLaunches
        tou.value = state.operatingTime
        progressText.value = state.proModeEnd
        if (adNotLoaded.value != state.adNotLoaded) adNotLoaded.value = state.adNotLoaded
    }

    /**
     * The texts of one AppState; the context formats the pro-mode end date for its locale. Out of
     * pro mode the end shows "-".
     */
    data class State(
        val point: String,
        val totalPoint: String,
        val numOfLaunches: String,
        val operatingTime: String,
        val proModeEnd: String,
        val adNotLoaded: Boolean
    ) : StateType {
        constructor(context: Context, state: AppState) : this(
            point = String.format("%dP", state.pointPaymentAd.point),
            totalPoint = String.format("%dP", state.pointPaymentAd.totalPoint),
            numOfLaunches = state.stateOfUse.numOfLaunches.toString(),
            operatingTime = TimeFormat.formatDuration(state.stateOfUse.totalOperatingTime, true),
            proModeEnd = if (state.pointPaymentAd.isInProMode)
                TimeFormat.formatDate(state.pointPaymentAd.endOfProMode, context).toString() else "-",
            adNotLoaded = state.rewardLoadFailed
        )
    }
}
