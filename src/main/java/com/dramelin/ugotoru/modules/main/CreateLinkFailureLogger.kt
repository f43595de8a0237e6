/*
 * Sends failures from resolving the launch intent's dynamic link in MainActivity.onCreate to
 * Crashlytics as non-fatal exceptions.
 */
package com.dramelin.ugotoru.modules.main

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CreateLinkFailureLogger : OnFailureListener {
    override fun onFailure(it: Exception) {
        FirebaseCrashlytics.getInstance().recordException(it)
    }
}
