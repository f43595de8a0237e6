package com.dramelin.ugotoru.modules.main

import app.state.AppState
import app.ui.dialog.StateIdentityFunction
import org.rekotlin.Subscription as g

/**
 * Handed to the session store in MainActivity.onStart together with the view model.
 */
object ItemFilterMapper : (g<AppState>) -> g<AppState> {
    override fun invoke(it: g<AppState>): g<AppState> {
        return it.c(StateIdentityFunction.instance)
    }

}
