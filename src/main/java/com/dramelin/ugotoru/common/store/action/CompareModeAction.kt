package com.dramelin.ugotoru.common.store.action

import org.rekotlin.Action

/** A video is opened with another to compare (counted in the state of use). */
class CompareModeAction : Action
