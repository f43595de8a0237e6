/*
 * Starts the course load for the current Firebase user, first signing in anonymously when nobody
 * is signed in. It is invoked with the store's dispatch and getState, and it places a
 * UserStateHandler, which fetches and dispatches courses, behind a UserSignInHandler.
 */
package app.entity.fetch

import android.content.Context
import app.core.UserResultListener
import app.core.UserSignInHandler
import app.state.AppState
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import org.rekotlin.Action

class AuthLoader(val context: Context) : ((Action) -> Unit, () -> AppState) -> Unit {

    override fun invoke(dispatch: (Action) -> Unit, getState: () -> AppState) {
        // The handler keeps this loader so that CourseListFetcher can later read its context to
        // get the locale.
        val userHandler = UserStateHandler(this, dispatch)
        val userSignInHandler = UserSignInHandler(userHandler)

        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null) {
            userSignInHandler(currentUser)
        } else {
            // No user yet: sign in anonymously and continue once that succeeds
            val signIn = FirebaseAuth.getInstance().signInAnonymously()

            val userResultListener = UserResultListener<AuthResult>(userSignInHandler)

            // Only a success listener is attached, so the load continues only after anonymous
            // sign-in succeeds.
            signIn.addOnSuccessListener(userResultListener)
        }
    }
}
