/*
 * A function that returns the AppState it is given, unchanged.
 */
package app.mirror.camera

import app.state.AppState

val IdentityLambda = { state: AppState -> state }
