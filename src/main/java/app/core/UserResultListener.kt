/*
 * Firebase task success listener that casts the result to AuthResult and passes any non-null user
 * to the handler.
 */
package app.core

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult

class UserResultListener<TResult>(private val handler: UserSignInHandler) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult) {
        val user = (result as AuthResult).user
        if (user != null) {
            handler.handleUser(user)
        }
    }
}
