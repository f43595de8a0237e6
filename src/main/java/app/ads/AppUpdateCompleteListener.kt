/*
 * Receives the result of an update-info request and either starts an immediate update flow or runs
 * the callback so the caller can carry on.
 */
package app.ads

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class AppUpdateCompleteListener<ResultT>(private val updateManager: AppUpdateManager,
                                         private val activity: Activity,
                                         private val callback: () -> Unit
) : OnCompleteListener<AppUpdateInfo> {
    override fun onComplete(task: Task<AppUpdateInfo>) {
        if (task.isSuccessful) {
            val updateInfo = task.result
            when (updateInfo.updateAvailability()) {
                // The flow's result comes back to the activity with AppUpdateChecker.REQUEST_CODE,
                // and the callback is not run here.
                UpdateAvailability.UPDATE_AVAILABLE -> updateManager.startUpdateFlowForResult(
                        updateInfo,
                        AppUpdateType.IMMEDIATE,
                        activity,
                        AppUpdateChecker.REQUEST_CODE
                )
                // Availability states other than these two match no branch, so neither the flow
                // nor the callback runs.
                UpdateAvailability.UPDATE_NOT_AVAILABLE -> callback.invoke()
            }
        } else {
            // A failed check still runs the callback after recording the exception, so the caller
            // is not held up.
            task.exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }
            callback.invoke()
        }
    }
}
