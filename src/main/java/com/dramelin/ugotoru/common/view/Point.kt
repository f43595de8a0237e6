package com.dramelin.ugotoru.common.view

/** The gesture point of app.editor.model, as the player screen names it. */
typealias Point = app.editor.model.Point
