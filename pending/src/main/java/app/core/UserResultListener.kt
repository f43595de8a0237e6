package app.core

import b.d.b.b.n.g
import b.d.d.q.d

class UserResultListener<TResult>(private val handler: UserSignInHandler) : g<TResult> {
    override fun a(result: TResult) {
        val user = (result as d).y()
        // A result without a user is ignored and the handler is not called.
        if (user != null) {
            handler.handleUser(user)
        }
    }
}
