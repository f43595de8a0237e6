package app.freetrial.points

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * The value the points dialog's layout binds (PointsDialogBinding): the current points as text.
 * PointsDialogViewModel fills it from the store.
 */
open class FreeTrialViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val points = MutableLiveData<String>()
}
