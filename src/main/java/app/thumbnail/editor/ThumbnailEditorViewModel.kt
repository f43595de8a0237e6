package app.thumbnail.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData as s_2

class ThumbnailEditorViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField val intValueData = s_2<Int>()
    @JvmField val countData = s_2<Int>()
    @JvmField val pathData = s_2<String>()
    @JvmField val messageData = s_2<String>()

    /**
     * -1 means nothing selected, no start time and no last index.
     */
    var selectedIndex = -1
    var startTime = -1L
    var lastIndex = -1
}
