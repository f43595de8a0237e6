package app.thumbnail.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData as s_2

class ThumbnailEditorViewModel(application: Application) : AndroidViewModel(application) {
    val intValueData = s_2<Int>()
    val countData = s_2<Int>()
    val pathData = s_2<String>()
    val messageData = s_2<String>()

    /**
     * -1 means nothing selected, no start time and no last index.
     */
    var selectedIndex = -1
    var startTime = -1L
    var lastIndex = -1
}
