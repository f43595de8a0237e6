/*
 * One Observer serves three MainActivity LiveData, chosen by kind: 0 shows disableCover and 2
 * shows progressView, each VISIBLE only for true and GONE for false or null, while 1 requests
 * READ_EXTERNAL_STORAGE with code 10000 when true. owner must be a MainActivity whose binding is
 * set, and any other kind does nothing.
 */
package com.dramelin.ugotoru.modules.main

import android.view.View
import androidx.lifecycle.Observer

class StateObserver<T>(
    private val kind: Int,
    private val owner: Any
) : Observer<T> {
    override fun onChanged(o: T) {
        when (kind) {
            0 -> {
                val value = o as Boolean?
                val dialog = (owner as MainActivity).binding.disableCover
                dialog.visibility = if (value == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            1 -> {
                val enabled = o as Boolean?
                if (enabled == true) {
                    (owner as MainActivity).requestPermissions(
                        arrayOf("android.permission.READ_EXTERNAL_STORAGE"),
                        10000
                    )
                }
            }
            2 -> {
                val value = o as Boolean?
                val layout = (owner as MainActivity).binding.progressView
                layout.visibility = if (value == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }
}
