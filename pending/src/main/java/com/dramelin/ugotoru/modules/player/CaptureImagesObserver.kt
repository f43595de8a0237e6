package com.dramelin.ugotoru.modules.player

import app.playback.CaptureAdapter
import app.playback.FileNameComparator
import app.databinding.PlayerListBinding

import s.q.t_2

class CaptureImagesObserver<T>(
        private val binding: PlayerListBinding
) : t_2 {
    override fun d(o1: Any?) {
        // Any non-list value fails this cast.
        val list = o1 as List<*>
        val adapter = binding.captureImages.adapter
        (adapter as? CaptureAdapter)?.apply {
            items = list.sortedWith(FileNameComparator())

            notifyDataSetChanged( )
        }
    }
}
