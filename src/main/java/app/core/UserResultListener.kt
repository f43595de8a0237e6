package app.core

import com.google.android.gms.tasks.OnSuccessListener as g
import com.google.firebase.auth.AuthResult as d

class UserResultListener<TResult>(private val handler: UserSignInHandler) : g<TResult> {
    override fun onSuccess(result: TResult) {
        val user = (result as d).y()
        // A result without a user is ignored and the handler is not called.
        if (user != null) {
            handler.handleUser(user)
        }
    }
}

/** The signed-in user, AuthResult.getUser(). */
private fun d.y() = user
