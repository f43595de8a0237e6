/*
 * Checks that Google Play services are available. If they are, it asks the Play update manager for
 * update info and hands the result, with the completion callback, to AppUpdateCompleteListener.
 */
package app.ads

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

internal object AppUpdateChecker {
    /**
     * Request code of the immediate update flow. The services error dialog uses the next value,
     * 40001, so the two results can be told apart.
     */
    const val REQUEST_CODE = 40000

    internal fun checkForUpdate(activity: Activity,
                       hasOption: Boolean = false,
                       completion: () -> Unit = EmptyCallback
    ) {
        // サービスが live かを確認する
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
        // On this path completion is not invoked, and the error dialog is shown only when
        // hasOption is set.
        if (code != ConnectionResult.SUCCESS) {
            // サービスのエラーを出したい場合
            if (hasOption) {
                GoogleApiAvailability.getInstance()
                        .getErrorDialog(activity, code, REQUEST_CODE + 1)?.show()
            }
        } else {
            /**
             * 強制アップデートを管理するためのインスタンス
             */
            val updateManager = AppUpdateManagerFactory.create(activity)
            updateManager.appUpdateInfo.addOnCompleteListener(AppUpdateCompleteListener<Any>(updateManager, activity, completion))
        }
    }

}
