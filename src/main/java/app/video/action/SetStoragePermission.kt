/*
 * Action carrying one boolean flag, valid, for the storage permission.
 */
package app.video.action

import org.rekotlin.Action

internal data class SetStoragePermission(val valid: Boolean) : Action
