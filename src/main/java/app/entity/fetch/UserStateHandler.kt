/*
 * Takes a signed-in user and starts the course load in a GlobalScope coroutine, so invoke returns
 * at once and the work is not tied to any lifecycle.
 */
package app.entity.fetch

import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.rekotlin.Action

class UserStateHandler(
        val initializer: AuthLoader,
        val dispatch: (Action) -> Unit
) : (FirebaseUser) -> Unit {

    override fun invoke(user: FirebaseUser) {
        GlobalScope.launch {
            CourseListFetcher(this@UserStateHandler, user).run()
        }
    }
}
