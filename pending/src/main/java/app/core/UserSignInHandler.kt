package app.core

import app.video.action.SetUserInfo
import b.d.d.q.q
import b.d.d.s.f.g.r_2
import b.d.d.s.f.g.s0
import b.d.d.s.f.g.u_2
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
        val controller: r_2 = b.d.d.s.e.a().a.f
        controller.d_4.a = s0.a(user.Q())
        controller.e_2.b(u_2(controller, controller.d_4))
        // The callback runs last, after session state and crash-reporter metadata are updated.
        callback(user)
    }
}
