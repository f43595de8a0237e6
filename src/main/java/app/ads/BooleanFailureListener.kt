/*
 * Turns a failed task into a false result after recording the exception to Crashlytics and
 * printing its stack trace.
 */
package app.ads

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class BooleanFailureListener(private val callback: (Boolean) -> Unit) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        FirebaseCrashlytics.getInstance().recordException(exception)
        exception.printStackTrace()
        callback.invoke(false)
    }

}
