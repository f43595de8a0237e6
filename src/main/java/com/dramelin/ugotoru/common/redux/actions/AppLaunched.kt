package com.dramelin.ugotoru.common.redux.actions

import org.rekotlin.Action

/**
 * The app came to the foreground. The reducer counts the launch and records its date and the
 * running version, which the saved state's readers check.
 */
class AppLaunched : Action {
    companion object {
        /** The version code of this build, as App compares it with the stored one. */
        const val VERSION = 131
    }
}
