/*
 * Narrows a store subscription through select with StateIdentityFunction; MainActivity passes it
 * when subscribing its view model.
 */
package com.dramelin.ugotoru.modules.main

import app.state.AppState
import app.ui.dialog.StateIdentityFunction
import org.rekotlin.Subscription

object ItemFilterMapper : (Subscription<AppState>) -> Subscription<AppState> {
    override fun invoke(it: Subscription<AppState>): Subscription<AppState> {
        return it.select(StateIdentityFunction)
    }

}
