/*
 * Moves one of two overlay guidelines to an observed fraction. Index 1 sets the bottom guide and
 * index 0 sets the end guide. A null value leaves both guidelines as they are.
 */
package com.dramelin.ugotoru.modules.player

import app.databinding.PlayerOverlayBaseBinding

import androidx.lifecycle.Observer
import androidx.transition.TransitionManager

class PercentObserver<T>(
        private val index: Int,
        private val activity: PlayerActivity,
        private val overlay: PlayerOverlayBaseBinding
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (index) {
            1 -> (o as Float?)?.apply {
                // Animation starts only after a non-null value has moved the guide.
                overlay.bottomGuide.setGuidelinePercent(this)
                // The transition is scoped to the top control bar and uses the default transition,
                // because null is passed for it.
                TransitionManager.beginDelayedTransition(activity.binding.topControlBar.topControlBar, null)
            }
            0 -> (o as Float?)?.apply {
                overlay.endGuide.setGuidelinePercent(this)
                TransitionManager.beginDelayedTransition(activity.binding.topControlBar.topControlBar, null)
            }
            else -> throw NullPointerException()
        }
    }
}
