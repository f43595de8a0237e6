package app.ui.dialog.status

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * The values the status dialog's layout binds (PromptLayoutBinding / AdPointsBinding), under the
 * names that binding reads: topIcon and messageLabel head the dialog; help is the current points,
 * messageText the total points, privacy the number of launches, tou the operating time and
 * progressText the end of pro mode. StatusViewModel fills them from the store.
 */
open class ScoreViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val topIcon = MutableLiveData<Drawable>()
    @JvmField
    val messageLabel = MutableLiveData<String>()
    @JvmField
    val help = MutableLiveData<String>()
    @JvmField
    val messageText = MutableLiveData<String>()
    @JvmField
    val privacy = MutableLiveData<String>()
    @JvmField
    val tou = MutableLiveData<String>()
    @JvmField
    val progressText = MutableLiveData<String>()
}
