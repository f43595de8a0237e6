package com.dramelin.ugotoru.common.store.action

import org.rekotlin.Action

/** A video is opened from another app (counted in the state of use). */
class ExternalOpenAction : Action
