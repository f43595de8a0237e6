package app.core

import app.video.action.SetUserInfo
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dramelin.ugotoru.App

/**
 * Usable wherever a (FirebaseUser) -> Unit is expected; invoke only forwards to handleUser.
 */
class UserSignInHandler(private val callback: (FirebaseUser) -> Unit) : (FirebaseUser) -> Unit {
    override fun invoke(user: FirebaseUser) {
        handleUser(user)
    }

    fun handleUser(user: FirebaseUser) {
        App.sessionStore.dispatch(SetUserInfo(user.uid, null, null))

        // Store the sanitized user id in the crash reporter's metadata and persist it in the background
        FirebaseCrashlytics.getInstance().setUserId(user.uid)
        // The callback runs last, after session state and crash-reporter metadata are updated.
        callback(user)
    }
}
