/*
 * Rekotlin action carrying a FilterSetting and a SortSettings together in one dispatch.
 */
package app.video.action

import app.frame.FilterSetting
import app.frame.SortSettings

import org.rekotlin.Action

data class UpdateFilterSort(
    val filter: FilterSetting, val sort: SortSettings
) : Action
