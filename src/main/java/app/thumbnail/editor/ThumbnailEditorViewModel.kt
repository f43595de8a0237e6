/*
 * View model keeping thumbnail editor state across configuration changes: four LiveData fields
 * exposed through JvmField and three plain fields that start at -1.
 */
package app.thumbnail.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class ThumbnailEditorViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField val intValueData = MutableLiveData<Int>()
    @JvmField val countData = MutableLiveData<Int>()
    @JvmField val pathData = MutableLiveData<String>()
    @JvmField val messageData = MutableLiveData<String>()

    var selectedIndex = -1
    var startTime = -1L
    var lastIndex = -1
}
