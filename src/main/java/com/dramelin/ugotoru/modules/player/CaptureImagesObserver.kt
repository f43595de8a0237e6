/*
 * Takes the observed list of files, sorts it with FileNameComparator and sets it as the capture
 * list's items, then redraws the whole list. If the list's adapter is not a CaptureAdapter,
 * nothing changes.
 */
package com.dramelin.ugotoru.modules.player

import app.playback.CaptureAdapter
import app.playback.FileNameComparator
import app.databinding.PlayerListBinding

import androidx.lifecycle.Observer
import java.io.File

class CaptureImagesObserver<T>(
        private val binding: PlayerListBinding
) : Observer<Any?> {
    override fun onChanged(o1: Any?) {
        val list = o1 as List<File>
        val adapter = binding.captureList.adapter
        (adapter as? CaptureAdapter)?.apply {
            items = list.sortedWith(FileNameComparator())

            notifyDataSetChanged( )
        }
    }
}
