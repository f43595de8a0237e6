package com.dramelin.ugotoru.common.store.action

import org.rekotlin.Action

/** A video is opened on its own (counted in the state of use). */
class SingleModeAction : Action
