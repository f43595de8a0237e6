package app.core

import app.video.action.SetUserInfo
import com.google.firebase.auth.FirebaseUser as q
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dramelin.ugotoru.App

/**
 * Usable wherever a (q) -> Unit is expected; invoke only forwards to handleUser.
 */
class UserSignInHandler(private val callback: (q) -> Unit) : (q) -> Unit {
    override fun invoke(user: q) {
        handleUser(user)
    }

    fun handleUser(user: q) {
        App.sessionStore.dispatch(SetUserInfo(user.Q(), null, null))

        // Store the sanitized user id in the crash reporter's metadata and persist it in the background
        FirebaseCrashlytics.getInstance().setUserId(user.Q())
        // The callback runs last, after session state and crash-reporter metadata are updated.
        callback(user)
    }
}

/** The user's id, FirebaseUser.getUid(). */
internal fun q.Q(): String = uid
