package com.dramelin.ugotoru.common.redux.actions

import org.rekotlin.Action

/**
 * The app went to the background. The reducer adds the time since the last launch to the total
 * operating time.
 */
class AppStopped : Action
