/*
 * Turns store state into LiveData for the points dialog. ViewState reads the point balance from
 * AppState.pointPaymentAd and derives one flag per spend threshold, and newState copies those
 * values into the view model's LiveData. Value-based equals and hashCode make two ViewStates built
 * from the same numbers compare equal.
 */
package app.freetrial.points

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.state.AppState
import org.rekotlin.StateType
import org.rekotlin.StoreSubscriber

/**
 * Declared as StoreSubscriber<Any?>, so newState must cast. The cast holds because the fragment
 * subscribes through StateFlowMapper, which only produces ViewState.
 */
class PointsDialogViewModel(application: Application) : FreeTrialViewModel(application), StoreSubscriber<Any?> {
    val enable1p = MutableLiveData<Boolean>()
    val enable2p = MutableLiveData<Boolean>()
    val enable10p = MutableLiveData<Boolean>()
    val enable100p = MutableLiveData<Boolean>()

    override fun newState(state: Any?) {
        // Smart cast: any value other than ViewState throws ClassCastException here.
        state as ViewState
        points.value = state.point.toString()
        // Each flag is written only when it differs, so button observers are not notified again
        // for an unchanged state. points is written on every call.
        if(enable1p.value != state.enable1p) enable1p.value = state.enable1p
        if(enable2p.value != state.enable2p) enable2p.value = state.enable2p
        if(enable10p.value != state.enable10p) enable10p.value = state.enable10p
        if(enable100p.value != state.enable100p) enable100p.value = state.enable100p
    }

    internal class ViewState(appState: AppState): StateType {
        val point = appState.pointPaymentAd.point
        val totalPoint = appState.pointPaymentAd.totalPoint
        /**
         * Thresholds are inclusive. A balance of exactly 10 enables the 1, 2 and 10 flags but not
         * 100.
         */
        val enable1p = appState.pointPaymentAd.point >= 1
        val enable2p = appState.pointPaymentAd.point >= 2
        val enable10p = appState.pointPaymentAd.point >= 10
        val enable100p = appState.pointPaymentAd.point >= 100

        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is ViewState) return false
            if(point != other.point) return false
            if(totalPoint != other.totalPoint) return false
            if(enable1p != other.enable1p) return false
            if(enable2p != other.enable2p) return false
            if(enable10p != other.enable10p) return false
            if(enable100p != other.enable100p) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the same six fields that equals compares, using the 31 multiplier, so equal
            // states get equal hash codes.
            var result = point
            result = 31 * result + totalPoint
            result = 31 * result + (if (enable1p) 1 else 0)
            result = 31 * result + (if (enable2p) 1 else 0)
            result = 31 * result + (if (enable10p) 1 else 0)
            result = 31 * result + (if (enable100p) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "State(point=$point, totalPoint=$totalPoint, enable1p=$enable1p, enable2p=$enable2p, enable10p=$enable10p, enable100p=$enable100p)"
        }
    }
}
